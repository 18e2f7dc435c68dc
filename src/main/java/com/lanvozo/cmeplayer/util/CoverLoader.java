/*
 * Pulls the first embedded picture out of an MP3's ID3 tag with jaudiotagger and decodes it into
 * an Android Bitmap, returning null when there is none.
 */
package com.lanvozo.cmeplayer.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.tag.images.Artwork;

public class CoverLoader {

	public Bitmap extractCover(String path) {
		File file = new File(path);
		if (file.exists()) {
			try {
				Artwork artwork;
				// A file that jaudiotagger does not read as an MP3 fails this cast, and the catch
				// turns that into a null result.
				MP3File mp3 = (MP3File) AudioFileIO.read(file);
				// getTag() gives the ID3v2 tag when the file has both, and an ID3v1 tag holds no artwork.
				if (mp3.hasID3v1Tag()) {
					artwork = mp3.getTag().getFirstArtwork();
					if (artwork != null) {
						byte[] pic = artwork.getBinaryData();
						return BitmapFactory.decodeByteArray(pic, 0, pic.length);
					}
				} else if (mp3.hasID3v2Tag()) {
					artwork = mp3.getID3v2Tag().getFirstArtwork();
					if (artwork != null) {
						byte[] pic = artwork.getBinaryData();
						return BitmapFactory.decodeByteArray(pic, 0, pic.length);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return null;
	}

}
