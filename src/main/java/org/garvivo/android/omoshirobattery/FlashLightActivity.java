/*
 * Torch screen built on the android.hardware.Camera API. A tap on the switch image opens the
 * camera, starts a preview and sets FLASH_MODE_TORCH, and a second tap releases the camera.
 * onPause releases the camera but leaves flashOn set, so the refresh in onResume lights the torch
 * again. BatteryNotifier is told of each switch when the flash-light option is enabled.
 */
package org.garvivo.android.omoshirobattery;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

public class FlashLightActivity extends BaseActivity implements View.OnClickListener
{
	private Camera camera;
	private ImageView flashButton;
	private boolean flashOn = false;

	private void initViews()
	{
		setContentView(R.layout.activity_flash_light);
		findViewById(R.id.ImageBack).setOnClickListener( new BackClickListener( this ));
		flashButton = (ImageView)findViewById(R.id.ImageFlashLight);
		flashButton.setOnClickListener(this);
		flashButton.setBackgroundResource( R.drawable.btn_flash_switch_off );
	}

	private void refresh()
	{
		// A torch that was lit when onPause released the camera is lit again.
		if( flashOn && camera == null )
		{
			// Clearing flashOn first makes the onClick toggle take the on branch.
			flashOn = false;
			onClick( flashButton );
		}
	}

	@Override
	public void onClick( View v )
	{
		int viewId = v.getId();
		if( viewId == R.id.ImageFlashLight )
		{
			// The state and the button image change before the camera is opened, so when opening
			// fails the recursive onClick sees flashOn as true and runs the off branch, which
			// restores them.
			if( flashOn == false )
			{
				flashOn = true;
				flashButton.setBackgroundResource(R.drawable.btn_flash_switch_on);

				if( AppSettings.getInstance().isFlashLightOptionEnabled() )
				{
					BatteryNotifier.onFlashLightOn(getApplicationContext());
				}

				if( camera == null )
				{
					try
					{
						camera = Camera.open();
						camera.startPreview();
					} catch (RuntimeException e)
					{
						// Another app holds the camera, or there is none: the tap is undone.
						onClick( v );
						return;
					}
				}
				Camera.Parameters parameters = camera.getParameters();
				parameters.setFlashMode( Camera.Parameters.FLASH_MODE_TORCH );
				camera.setParameters(parameters);
				try
				{
					// An IOException from attaching the texture is ignored; the torch mode has
					// already been set by then.
					camera.setPreviewTexture(new SurfaceTexture(0));
				} catch (IOException e) {}
			}else
			{
				flashOn = false;
				flashButton.setBackgroundResource( R.drawable.btn_flash_switch_off );
				if( AppSettings.getInstance().isFlashLightOptionEnabled() )
				{
					BatteryNotifier.onFlashLightOff( getApplicationContext() );
				}
				if( camera != null )
				{
					camera.stopPreview();
					camera.release();
					camera = null;
				}
			}
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initViews();
		FlashLightController controller = new FlashLightController( this );
		controller.start();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Releasing the camera here frees it for other apps while this screen is paused.
		if( camera != null )
		{
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		refresh();
	}
}
