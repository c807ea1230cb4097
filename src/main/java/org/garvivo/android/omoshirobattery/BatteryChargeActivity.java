/*
 * Popup screen that shows one of 25 character images at random, an ad icon, a star gauge worked
 * out from saved settings and a suggestion line. Its tiles open MainActivity with an action string
 * naming the chosen feature, open the system alarm setter, or just close. Every tile finishes the
 * popup, and onStop finishes it as well. Analytics events are sent for each display and for the
 * gacha and taskkill taps.
 */
package org.garvivo.android.omoshirobattery;

import android.content.Intent;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class BatteryChargeActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Candidate character images; initViews shows one per display, picked with
	 * RandomUtil.randomIndex over the array length.
	 */
	private static final int[] characterImages = new int[]
		{
			R.drawable.img_charge_character_01,
			R.drawable.img_charge_character_02,
			R.drawable.img_charge_character_03,
			R.drawable.img_charge_character_04,
			R.drawable.img_charge_character_05,
			R.drawable.img_charge_character_06,
			R.drawable.img_charge_character_07,
			R.drawable.img_charge_character_08,
			R.drawable.img_charge_character_09,
			R.drawable.img_charge_character_10,
			R.drawable.img_charge_character_11,
			R.drawable.img_charge_character_12,
			R.drawable.img_charge_character_13,
			R.drawable.img_charge_character_14,
			R.drawable.img_charge_character_15,
			R.drawable.img_charge_character_16,
			R.drawable.img_charge_character_17,
			R.drawable.img_charge_character_18,
			R.drawable.img_charge_character_19,
			R.drawable.img_charge_character_20,
			R.drawable.img_charge_character_21,
			R.drawable.img_charge_character_22,
			R.drawable.img_charge_character_23,
			R.drawable.img_charge_character_24,
			R.drawable.img_charge_character_25
		};

	private void initViews()
	{
		setContentView(R.layout.activity_battery_charge);
		findViewById(R.id.LayoutGacha).setOnClickListener( this );
		findViewById(R.id.LayoutTaskkill).setOnClickListener(this);
		findViewById(R.id.LayoutSetting).setOnClickListener( this );
		findViewById(R.id.LayoutAlarm).setOnClickListener( this );
		findViewById(R.id.ButtonClose).setOnClickListener(this);

		ImageView characterView = (ImageView)findViewById( R.id.ImageIcon );
		int idx = RandomUtil.randomIndex( characterImages.length, -1 );
		int resId = characterImages[ idx ];
		characterView.setImageResource(resId);

		// AdIconLoader is given the icon view and the recommendation text view to fill.
		AdIconLoader adIconLoader = new AdIconLoader();
		adIconLoader.load(this, (ImageView)findViewById( R.id.ImageAdIcon ), (TextView)findViewById( R.id.TextRecommend ) );


		// Stars are the stored star count plus one per 5 minutes (300000 ms) of elapsed time,
		// capped at 4. For example, count 1, 12 minutes since the star time and a rest time of 0 gives
		// 1 + 720000 / 300000 = 3.
		int stars;
		long currentTimeMillis = System.currentTimeMillis();
		int starCount = AppSettings.getInstance().getStarCount();
		// A stored count of 4 is shown as it is, without reading the times; below 4, the elapsed
		// time is added.
		if( starCount == 4 )
		{
			stars = starCount;
			showStars( stars );
		}else
		{
			long starTime = AppSettings.getInstance().getStarTime();
			long starRestTime = AppSettings.getInstance().getStarRestTime();
			// Math.abs counts time as elapsed even if the clock has moved backwards. The stored
			// rest time is added before dividing.
			int currentStarCount = starCount + (int)((Math.abs(currentTimeMillis - starTime) + starRestTime) / 300000L); // 300000 = 5分
			if( currentStarCount >= 4 )
			{
				currentStarCount = 4;
			}
			stars = currentStarCount;
			showStars( currentStarCount );
		}

		// With no stars the taskkill suggestion is the only one shown; otherwise randomIndex(2,
		// -1) picks it on a result of 0 and the gacha suggestion on any other result.
		TextView suggestView = (TextView)findViewById( R.id.TextSuggest );
		if( stars == 0 )
		{
			suggestView.setText(R.string.charging_popup_suggest_taskkill);
		}else
		{
			int suggestIdx = RandomUtil.randomIndex( 2, -1 );
			if( suggestIdx == 0 )
			{
				suggestView.setText(R.string.charging_popup_suggest_taskkill);
			}else
			{
				suggestView.setText(R.string.charging_popup_suggest_gacha);
			}
		}
	}

	/**
	 * Shows exactly starCount of the four star images for 0 to 3 and all four for 4 or more; a
	 * negative count matches no branch, which leaves the stars as the layout set them.
	 */
	private void showStars( int starCount )
	{
		ImageView starImage1 = (ImageView)findViewById( R.id.ImageStar1 );
		ImageView starImage2 = (ImageView)findViewById( R.id.ImageStar2 );
		ImageView starImage3 = (ImageView)findViewById( R.id.ImageStar3 );
		ImageView starImage4 = (ImageView)findViewById( R.id.ImageStar4 );
		if( starCount == 0 )
		{
			starImage1.setVisibility( View.GONE );
			starImage2.setVisibility( View.GONE );
			starImage3.setVisibility( View.GONE );
			starImage4.setVisibility( View.GONE );
		}else if( starCount == 1 )
		{
			starImage1.setVisibility( View.VISIBLE );
			starImage2.setVisibility( View.GONE );
			starImage3.setVisibility( View.GONE );
			starImage4.setVisibility( View.GONE );
		}else if( starCount == 2 )
		{
			starImage1.setVisibility( View.VISIBLE );
			starImage2.setVisibility( View.VISIBLE );
			starImage3.setVisibility( View.GONE );
			starImage4.setVisibility( View.GONE );
		}else if( starCount == 3 )
		{
			starImage1.setVisibility( View.VISIBLE );
			starImage2.setVisibility( View.VISIBLE );
			starImage3.setVisibility( View.VISIBLE );
			starImage4.setVisibility( View.GONE );
		}else if( starCount >= 4 )
		{
			starImage1.setVisibility( View.VISIBLE );
			starImage2.setVisibility( View.VISIBLE );
			starImage3.setVisibility( View.VISIBLE );
			starImage4.setVisibility( View.VISIBLE );
		}
	}


	@Override
	public void onClick(View v)
	{
		int viewId = v.getId();

		if( viewId == R.id.LayoutGacha )
		{
			// Records a click event, then hands over to MainActivity with
			// action_gacha_battery_charge and closes the popup.
			playClickSound();
			ArtsApplication.getInstance().sendClickEvent( "BatteryCharge2_Taskkill", "充電ポップアップ2_ガチャ");
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			intent.setAction( "action_gacha_battery_charge" );
			startActivity( intent );
			finish();
		}else if( viewId == R.id.LayoutTaskkill )
		{
			playClickSound();
			ArtsApplication.getInstance().sendClickEvent( "BatteryCharge2_Taskkill", "充電ポップアップ2_サクサク");
			// Same flow as the gacha tile, with the action action_taskkill_battery_charge.
			Intent intent = new Intent( getApplicationContext(), MainActivity.class );
			intent.setAction( "action_taskkill_battery_charge" );
			startActivity( intent );
			finish();
		}else if( viewId == R.id.LayoutAlarm )
		{
			playClickSound();
			// ACTION_SET_ALARM may have no app to handle it; any exception from startActivity
			// shows the no_alarm_app toast instead, and the popup closes either way.
			try
			{
				Intent alarmIntent = new Intent( AlarmClock.ACTION_SET_ALARM );
				startActivity( alarmIntent );
			}catch(Exception e)
			{
				Toast toast = Toast.makeText(getApplicationContext(), R.string.no_alarm_app, Toast.LENGTH_SHORT);
				toast.show();
			}
			finish();
		}else if( viewId == R.id.LayoutSetting )
		{
			playClickSound();
			// The settings tile sends no analytics event before opening MainActivity.
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			intent.setAction( "action_pref_battery_charge" );
			startActivity( intent );
			finish();
		}else if( viewId == R.id.ButtonClose )
		{
			playClickSound();
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initViews();
		// One impression event per creation of the popup.
		ArtsApplication.getInstance().sendClickEvent( "BatteryCharge_Imps", "充電ポップアップ2_表示数" );
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Because the popup finishes on stop, leaving it, for example by pressing Home, discards
		// it instead of keeping it in the back stack.
		finish();
	}
}
