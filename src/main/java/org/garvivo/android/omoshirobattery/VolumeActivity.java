/*
 * Builds one slider per stream from two parallel arrays and writes each user change straight to
 * AudioManager. Each slider's maximum is the stream's own number of volume steps, so progress
 * equals the volume index.
 */
package org.garvivo.android.omoshirobattery;

import android.media.AudioManager;
import android.os.Bundle;
import android.widget.SeekBar;

/**
 * One slider each for the media, ring, notification and alarm volume. Each slider's tag is its
 * stream.
 */
public class VolumeActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener
{
	/**
	 * STREAMS and SEEK_BARS line up by index and must keep the same length and order.
	 */
	private static final int[] STREAMS = { AudioManager.STREAM_MUSIC, AudioManager.STREAM_RING, AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_ALARM };
	private static final int[] SEEK_BARS = { R.id.SeekBarMusic, R.id.SeekBarRing, R.id.SeekBarNotification, R.id.SeekBarAlarm };
	private AudioManager audioManager;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_volume);
		findViewById(R.id.ImageBack).setOnClickListener( new BackClickListener( this ));

		audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
		for( int i = 0; i < STREAMS.length; i++ )
		{
			SeekBar seekBar = (SeekBar)findViewById(SEEK_BARS[i]);
			// The tag lets the single listener below tell which stream a bar controls.
			seekBar.setTag(Integer.valueOf(STREAMS[i]));
			seekBar.setMax(audioManager.getStreamMaxVolume(STREAMS[i]));
			seekBar.setProgress(audioManager.getStreamVolume(STREAMS[i]));
			seekBar.setOnSeekBarChangeListener(this);
		}
	}

	@Override
	public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser )
	{
		// fromUser is false for the setProgress calls in onCreate, so filling in the bars does not
		// rewrite the volumes.
		if( fromUser )
		{
			// Flags 0 means the system volume panel is not shown and no sound plays.
			audioManager.setStreamVolume(((Integer)seekBar.getTag()).intValue(), progress, 0);
		}
	}

	@Override
	public void onStartTrackingTouch( SeekBar seekBar )
	{
	}

	@Override
	public void onStopTrackingTouch( SeekBar seekBar )
	{
	}
}
