package app.common;

import java.util.ArrayList;
import java.util.List;

import app.model.FileInfo;

public class FileSplitter {
	/**
	 * Plans the pieces of a file of the given length: one FileInfo per piece of at most pieceSize
	 * bytes, named after the file with its 1-based number, holding its index, its byte count in
	 * time and its offset in size. The file itself is not read; piecePath is where the pieces of a
	 * download are kept and is not needed to plan them.
	 */
	public static List split(String name, long length, long pieceSize, String piecePath) {
		List pieces = new ArrayList();
		int index = 0;
		for (long offset = 0; offset < length || index == 0; offset += pieceSize) {
			FileInfo piece = new FileInfo();
			piece.setName(name + "." + (index + 1));
			piece.setIndex(index++);
			piece.setTime(Math.min(pieceSize, length - offset));
			piece.setSize(offset);
			pieces.add(piece);
		}
		return pieces;
	}
}
