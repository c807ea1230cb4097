/*
 * Shows and changes the system brightness level, the automatic-brightness mode, auto-rotation and
 * the screen-off timeout, all read and written through Settings.System. initViews loads the
 * current values into a seek bar, a check box, a toggle and a timeout text, and attaches listener
 * objects that are built with this activity. showSleepTimeoutDialog offers nine timeout choices in
 * a CancelableDialog. Each package-visible setter writes one setting, and updateSleepTimeoutText
 * rereads the stored timeout for display.
 */
package org.garvivo.android.omoshirobattery;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

public class BrightnessActivity extends BaseActivity
{
	private void initViews()
	{
		setContentView(R.layout.activity_brightness);

		findViewById(R.id.ImageBack).setOnClickListener( new BackClickListener( this ));

		CheckBox checkBox = (CheckBox)findViewById(R.id.CheckAutoBrightness);
		SeekBar seekBar = (SeekBar)findViewById( R.id.SeekBarBrightness );
		int currentBrightness = getBrightness();

		// The bar runs from 0 to 225 and stands for brightness 30 to 255, so progress is
		// brightness minus 30; a stored 128 puts the thumb at 98.
		seekBar.setMax( 255 - 30 );
		seekBar.setProgress(currentBrightness - 30);
		seekBar.setOnSeekBarChangeListener( new SeekBarListener( this ) );
		// While the mode is automatic the bar is disabled and the box is checked; the box listener
		// also receives the bar.
		if( isAutoBrightness() )
		{
			seekBar.setEnabled(false);
			checkBox.setChecked(true);
		}else
		{
			seekBar.setEnabled( true );
			checkBox.setChecked(false);
		}

		checkBox.setOnCheckedChangeListener(new AutoBrightnessListener( this, seekBar ));

		ToggleButton autoRotationToggle = (ToggleButton)findViewById(R.id.ToggleAutoRotation);
		int autoRotation = getAutoRotation();
		// Only 0 shows the toggle as off, and any other value shows it as on; getAutoRotation
		// returns 0 when the setting is missing, so that case reads as off.
		if( autoRotation == 0 )
		{
			autoRotationToggle.setChecked(false);
		}else
		{
			autoRotationToggle.setChecked( true );
		}
		autoRotationToggle.setOnClickListener( new AutoRotationListener( this ));

		findViewById(R.id.ButtonSleepTimeout).setOnClickListener( new SleepTimeoutClickListener( this ));
		updateSleepTimeoutText();
	}

	@SuppressLint("InflateParams")
	void showSleepTimeoutDialog( int currentSleepTimeoutMillis )
	{
		LayoutInflater layoutInflater = LayoutInflater.from( this );
		View contentView = layoutInflater.inflate(R.layout.dialog_sleep_timeout, null);

		final CancelableDialog dialog = new CancelableDialog( this );
		dialog.setCustomView( contentView );
		dialog.show();

		// Checks the radio button for the current timeout in milliseconds, from 15 s up to 10 min,
		// with -1 on the ninth; any value outside these nine leaves every button unchecked.
		switch( currentSleepTimeoutMillis )
		{
			case 15000:
			((RadioButton)contentView.findViewById(R.id.RadioButton1)).setChecked(true);
			break;
			case 30000:
				((RadioButton)contentView.findViewById(R.id.RadioButton2)).setChecked(true);
				break;
			case 45000:
				((RadioButton)contentView.findViewById(R.id.RadioButton3)).setChecked(true);
				break;
			case 60000:
				((RadioButton)contentView.findViewById(R.id.RadioButton4)).setChecked(true);
				break;
			case 120000:
				((RadioButton)contentView.findViewById(R.id.RadioButton5)).setChecked(true);
				break;
			case 180000:
				((RadioButton)contentView.findViewById(R.id.RadioButton6)).setChecked(true);
				break;
			case 300000:
				((RadioButton)contentView.findViewById(R.id.RadioButton7)).setChecked(true);
				break;
			case 600000:
				((RadioButton)contentView.findViewById(R.id.RadioButton8)).setChecked(true);
				break;
			case -1:
				((RadioButton)contentView.findViewById(R.id.RadioButton9)).setChecked(true);
				break;
		}

		// Each of the nine rows gets its own SleepItemListener, which holds the dialog view and
		// the dialog.
		contentView.findViewById(R.id.LayoutItem01).setOnClickListener( new SleepItemListener( this, contentView, dialog ));
		contentView.findViewById(R.id.LayoutItem02).setOnClickListener(new SleepItemListener( this, contentView, dialog ));
		contentView.findViewById(R.id.LayoutItem03).setOnClickListener( new SleepItemListener( this, contentView, dialog ));
		contentView.findViewById(R.id.LayoutItem04).setOnClickListener( new SleepItemListener( this, contentView, dialog ));
		contentView.findViewById(R.id.LayoutItem05).setOnClickListener( new SleepItemListener( this, contentView, dialog ));
		contentView.findViewById(R.id.LayoutItem06).setOnClickListener( new SleepItemListener( this, contentView, dialog ));
		contentView.findViewById(R.id.LayoutItem07).setOnClickListener( new SleepItemListener( this, contentView, dialog ));
		contentView.findViewById(R.id.LayoutItem08).setOnClickListener( new SleepItemListener( this, contentView, dialog ));
		contentView.findViewById(R.id.LayoutItem09).setOnClickListener( new SleepItemListener( this, contentView, dialog ));

		contentView.findViewById( R.id.ButtonBack ).setOnClickListener(new MainDialogDismissListener( this, dialog ));
	}

	void setAutoBrightness( boolean auto )
	{
		if( auto )
		{
			Settings.System.putInt( getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC );
		}else
		{
			Settings.System.putInt( getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL );
		}
	}

	/**
	 * Any exception from the write, such as a SecurityException when the app may not change system
	 * settings, is printed and ignored, and the old timeout stays in place.
	 */
	final void setSleepTimeout( int sleepTimeoutMillis )
	{
		try
		{
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, sleepTimeoutMillis);
		}catch(Exception e )
		{
			e.printStackTrace();
		}
	}

	final void setAutoRotation( int on )
	{
		Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, on );
	}

	private void refresh()
	{
	}

	final void setBrightness( int brightness )
	{
		Settings.System.putInt( getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness );
	}

	final void updateSleepTimeoutText()
	{
		// A missing setting reads as -1 and is shown as never; otherwise the value is shown in
		// whole seconds, so 30000 becomes 30.
		int sleepTimeoutMillis = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1);
		TextView sleepTimeout = (TextView)findViewById(R.id.TextSleepTimeout);
		if( sleepTimeoutMillis == -1 )
		{
			sleepTimeout.setText(R.string.sleep_timeout_never);
		}else
		{
			sleepTimeout.setText(String.format(getString(R.string.sleep_timeout_sec), sleepTimeoutMillis / 1000));
		}
	}

	/**
	 * Like getBrightness and isAutoBrightness, this prints the exception and returns a 0 default
	 * when the setting is missing.
	 */
	final int getAutoRotation()
	{
		int autoRotation = 0;
		try
		{
			autoRotation = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
		}catch(Settings.SettingNotFoundException e )
		{
			e.printStackTrace();
		}
		return autoRotation;
	}

	final int getBrightness()
	{
		int brightness = 0;
		try
		{
			brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		}catch(Settings.SettingNotFoundException e )
		{
			e.printStackTrace();
		}
		return brightness;
	}

	private boolean isAutoBrightness()
	{
		int screenBrightnessMode = 0;
		try
		{
			screenBrightnessMode = Settings.System.getInt( getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE );
		}catch( Settings.SettingNotFoundException e )
		{
			e.printStackTrace();
		}
		// A missing mode counts as 0, which is not SCREEN_BRIGHTNESS_MODE_AUTOMATIC, so it reads
		// as not automatic.
		return screenBrightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		initViews();

		AdManager am = new AdManager( this );
		am.loadAd();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		refresh();
	}
}
