package com.lanvozo.cmeplayer.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.lanvozo.cmeplayer.service.MediaService;

import java.io.File;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.mp3.MP3File;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part (Robolectric stands in for the device): puts the stand-ins in place before the
 * app starts. The launcher and the tests call it.
 */
public class Host {

	/**
	 * Registers the media index stand-in, lets the player know each file's real length from its
	 * MP3 header, and creates MediaService for the app's bindService, which, as on a device,
	 * stays connected across unbind.
	 */
	public static MediaService install() {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(MediaIndexProvider.class, "media");
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			String path = ReflectionHelpers.getField(source, "dataSource");
			try {
				// Only MP3 files get a length: any other or unreadable file makes this provider
				// throw, whereas Android's MediaPlayer also plays Ogg, WAV, FLAC and M4A.
				MP3File mp3 = (MP3File) AudioFileIO.read(new File(path));
				return new ShadowMediaPlayer.MediaInfo(
						(int) (mp3.getMP3AudioHeader().getPreciseTrackLength() * 1000), 0);
			} catch (Exception ex) {
				throw new IllegalArgumentException(path, ex);
			}
		});
		MediaService service = Robolectric.setupService(MediaService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, MediaService.class), service.onBind(null));
		shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
		return service;
	}
}
