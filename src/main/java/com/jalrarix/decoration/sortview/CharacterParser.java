/*
 * Maps each character of a string to its pinyin initial, one char in and one char out, so the
 * result has the input's length. getInitial tries three ways in turn. ASCII passes unchanged. A
 * NAME_INITIALS entry wins next. Otherwise the character's GB2312 code is placed between
 * neighbouring entries of LETTER_STARTS.
 */
package com.jalrarix.decoration.sortview;

import java.nio.charset.Charset;

/**
 * Gives the pinyin initials of Chinese text ("北京" gives "bj"); other characters pass through.
 * GB2312 stores its level-1 characters in pinyin order, so an initial is read off the codes where
 * each letter starts. Rarer characters that begin place names, and the readings names use where a
 * character has several, come from a short table.
 */
public class CharacterParser {

	private static final String LETTERS = "abcdefghjklmnopqrstwxyz";
	/**
	 * Holds one entry more than LETTERS: letter j covers codes from LETTER_STARTS[j] up to, but
	 * not including, LETTER_STARTS[j + 1], so the loop's j + 1 never runs past the end.
	 */
	private static final int[] LETTER_STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
			0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA,
			0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
	/** Pairs of a character and its initial. */
	private static final String NAME_INITIALS = "重c单s番p蔚y尉y铅y亳b伽j偃y儋d兖y婺w岑c岢k岱d峄y嵊s柘z栾l桦h歙s汨m沅y"
			+ "泸l洮t浏l涞l涿z淇q渑m溧l滕t漯l濉s濮p珲h璧b盱x睢s稷j綦q绛j缙j耒l芮r茌c荥x莒j莘s藁g蛟j蠡l衢q讷n"
			+ "邛q邳p郏j郓y郯t鄄j鄞y鄢y鄯s醴l阆l隰x";
	private static final Charset GB2312 = Charset.forName("GB2312");
	private static CharacterParser instance;

	/**
	 * Created on the first call and reused afterwards; it holds no state of its own.
	 */
	public static CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/**
	 * A null argument throws; an empty one gives an empty string.
	 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			buffer.append(getInitial(chs.charAt(i)));
		}
		return buffer.toString();
	}

	private char getInitial(char c) {
		// This guard also means indexOf below is only asked about non-ASCII characters. Those can
		// match only the character positions of NAME_INITIALS, never an initial, so i + 1 is
		// always the paired letter.
		if (c < 0x80) {
			return c;
		}
		int i = NAME_INITIALS.indexOf(c);
		// The table is consulted before the GB2312 ranges, so its entries override the range
		// lookup.
		if (i >= 0) {
			return NAME_INITIALS.charAt(i + 1);
		}
		byte[] bytes = String.valueOf(c).getBytes(GB2312);
		// A character GB2312 cannot encode does not come out as two bytes and is returned
		// unchanged.
		if (bytes.length == 2) {
			// The two bytes are joined high byte first into one int; masking with 0xFF stops
			// Java's signed bytes from going negative.
			int code = (bytes[0] & 0xFF) << 8 | (bytes[1] & 0xFF);
			for (int j = 0; j < LETTERS.length(); j++) {
				if (code >= LETTER_STARTS[j] && code < LETTER_STARTS[j + 1]) {
					return LETTERS.charAt(j);
				}
			}
		}
		// Codes below the first bound, or at or above the last, also end here unchanged.
		return c;
	}
}
