/*
 * Compresses text with an LZW-style scheme, packs the codes into six-bit symbols from ALPHABET,
 * and decompresses that form back. Codes 0 and 1 announce a literal 8-bit or 16-bit character,
 * code 2 ends the stream, and dictionary entries start at 3. Both sides widen codes by one bit on
 * the same enlargeIn schedule. Code bits are written low bit first, while each output symbol is
 * filled from its high bit, and readBits undoes both.
 */
package com.aldabex.mobile.fortersdk;

import java.util.HashMap;
import java.util.HashSet;

public class LzwCodec {
    /**
     * 64 symbols, one per six-bit value; a value's index in this array is the character emitted
     * for it.
     */
    public static final char[] ALPHABET = "aKAmRIHjBy37LlMCTzxtpgVQb0DfU98wkdPJecYGFNhu6-so2+Er$S15viOZqn4XW".toCharArray();
    /**
     * Reverse lookup from symbol to six-bit value, filled once in the static block and used by
     * decompress and readBits.
     */
    public static final HashMap<Character, Integer> charIndex = new HashMap<>(ALPHABET.length);

    static {
        for (int i = 0; i < ALPHABET.length; i++) {
            charIndex.put(ALPHABET[i], i);
        }
    }

    /**
     * Empty base with no members; LzwContext extends it.
     */
    public abstract static class LzwBase {
    }

    /**
     * Read cursor for decompress: current holds the six-bit value of the symbol being consumed,
     * mask the next bit to take (32 down to 1), and index the next position in the source.
     */
    public static class BitReader {
        public char current;
        public int mask;
        public int index;
    }

    /**
     * Walks the input keeping w, the longest prefix already in the dictionary; on a miss it emits
     * w, adds w+c as a new entry and restarts from c. A character seen for the first time is
     * queued in pendingChars and, on its first emission, goes out as a literal code plus its bits.
     * A null input gives an empty string; any other input ends with the stop code and padding.
     */
    public static String compress(String input) {
        if (input == null) return "";

        HashMap<String, Integer> dictionary = new HashMap<>();
        HashSet<String> pendingChars = new HashSet<>();

        StringBuilder output = new StringBuilder(input.length() / 3);

        String w = "";
        // Dictionary values start at 3 because 0, 1 and 2 are the literal and stop codes.
        int nextCode = 3;
        // Current code width in bits; codes 0 to 2 fit in two bits at the start.
        int currSize = 2;
        // outChar gathers the bits of the next output symbol, and numOfBits counts those already
        // in it, so numOfBits 5 means the next bit completes a symbol.
        int outChar = 0;
        int numOfBits = 0;
        // Codes left to emit before the width grows by one bit.
        int enlargeIn = 2;

        for (int j = 0; j < input.length(); j++) {
            String c = String.valueOf(input.charAt(j));
            int code;
            // a new character gets its own code and is emitted literally once
            if (!dictionary.containsKey(c)) {
                code = nextCode + 1;
                dictionary.put(c, nextCode);
                pendingChars.add(c);
            } else {
                code = nextCode;
            }

            String wc = w + c;

            if (dictionary.containsKey(wc)) {
                w = wc;
                nextCode = code;
            }
            else {
                // First emission of a single character goes out as a literal. For input "ab", 'a'
                // has value 3 and is written here as two zero bits (code 0) followed by its eight
                // bits, low bit first. enlargeIn then drops to 1 here and to 0 below, so the width
                // becomes 3 and enlargeIn 4, the same state decompress starts from.
                if (pendingChars.contains(w)) {
                    // Characters below 256 fit in 8 bits and use code 0; all others use code 1
                    // with 16 bits.
                    if (w.charAt(0) < 256) { // code for char (8 bits)
                        for (int k = 0; k < currSize; k++) {
                            outChar <<= 1;
                            if (numOfBits == 5) {
                                output.append(ALPHABET[outChar]);
                                outChar = 0;
                                numOfBits = 0;
                            }
                            else numOfBits++;
                        }

                        int readChar = w.charAt(0);
                        for (int k = 0; k < 8; k++) {
                            outChar = outChar << 1 | readChar & 1;
                            if (numOfBits == 5) {
                                output.append(ALPHABET[outChar]);
                                outChar = 0;
                                numOfBits = 0;
                            }
                            else numOfBits++;

                            readChar >>= 1;
                        }
                    }
                    else { // code for char (16 bits)
                        // mask makes the first bit written 1 and the rest 0, which is code 1
                        // written low bit first.
                        int mask = 1;
                        for (int k = 0; k < currSize; k++) {
                            outChar = mask | outChar << 1;
                            if (numOfBits == 5) {
                                output.append(ALPHABET[outChar]);
                                outChar = 0;
                                numOfBits = 0;
                            }
                            else numOfBits++;
                            mask = 0;
                        }

                        int readChar = w.charAt(0);
                        for (int k = 0; k < 16; k++) {
                            outChar = outChar << 1 | readChar & 1;
                            if (numOfBits == 5) {
                                output.append(ALPHABET[outChar]);
                                outChar = 0;
                                numOfBits = 0;
                            }
                            else numOfBits++;

                            readChar >>= 1;
                        }
                    }

                    // A literal counts once here and once more below, matching decompress, which
                    // decrements once for the literal entry and once for the pair entry.
                    if (--enlargeIn == 0) {
                        enlargeIn = 1 << currSize;
                        currSize++;
                    }
                    pendingChars.remove(w);
                }
                else {
                    // An entry already emitted or longer than one character is written as its
                    // dictionary value in currSize bits, low bit first.
                    int value = dictionary.get(w);
                    for (int k = 0; k < currSize; k++) {
                        outChar = outChar << 1 | value & 1;
                        if (numOfBits == 5) {
                            output.append(ALPHABET[outChar]);
                            outChar = 0;
                            numOfBits = 0;
                        }
                        else numOfBits++;
                        value >>= 1;
                    }
                }

                if (--enlargeIn == 0) {
                    enlargeIn = 1 << currSize;
                    currSize++;
                }
                nextCode = code + 1;
                dictionary.put(wc, code);

                w = c;
            }
        }

        // Emits the prefix still held after the last character, by the same rules as inside the
        // loop.
        if (!w.isEmpty()) {
            if (pendingChars.contains(w)) {
                if (w.charAt(0) < 256) { // code for char (8 bits)
                    for (int k = 0; k < currSize; k++) {
                        outChar <<= 1;
                        if (numOfBits == 5) {
                            output.append(ALPHABET[outChar]);
                            outChar = 0;
                            numOfBits = 0;
                        }
                        else numOfBits++;
                    }

                    int readChar = w.charAt(0);
                    for (int k = 0; k < 8; k++) {
                        outChar = readChar & 1 | outChar << 1;
                        if (numOfBits == 5) {
                            output.append(ALPHABET[outChar]);
                            outChar = 0;
                            numOfBits = 0;
                        }
                        else numOfBits++;

                        readChar >>= 1;
                    }
                }
                else { // code for char (16 bits)
                    int mask = 1;
                    for (int k = 0; k < currSize; k++) {
                        outChar = outChar << 1 | mask;

                        if (numOfBits == 5) {
                            output.append(ALPHABET[outChar]);
                            outChar = 0;
                            numOfBits = 0;
                        }
                        else numOfBits++;
                        mask = 0;
                    }

                    int readChar = w.charAt(0);
                    for (int k = 0; k < 16; k++) {
                        outChar = outChar << 1 | readChar & 1;
                        if (numOfBits == 5) {
                            output.append(ALPHABET[outChar]);
                            outChar = 0;
                            numOfBits = 0;
                        }
                        else numOfBits++;

                        readChar >>= 1;
                    }
                }

                if (--enlargeIn == 0) {
                    enlargeIn = 1 << currSize;
                    currSize++;
                }
                pendingChars.remove(w);
            }
            else {
                int value = dictionary.get(w);
                for (int k = 0; k < currSize; k++) {
                    outChar = outChar << 1 | value & 1;
                    if (numOfBits == 5) {
                        output.append(ALPHABET[outChar]);
                        outChar = 0;
                        numOfBits = 0;
                    }
                    else numOfBits++;

                    value >>= 1;
                }
            }

            // Only the width is bumped, because the stop code is the only thing written
            // afterwards.
            if (--enlargeIn == 0) {
                currSize++;
            }
        }

        // end of stream marker
        int value = 2;
        // Writes stop code 2 in the current width.
        for (int k = 0; k < currSize; k++) {
            outChar = outChar << 1 | value & 1;
            if (numOfBits == 5) {
                output.append(ALPHABET[outChar]);
                outChar = 0;
                numOfBits = 0;
            }
            else numOfBits++;
            value >>= 1;
        }

        // flush the last partial character
        while (true) {
            // Pads with zero bits until the symbol is full. When the stop code ends exactly on a
            // boundary, one more all-zero symbol is still appended; readBits loads the next symbol
            // as soon as it finishes one, and this trailing symbol keeps that load within the
            // string.
            outChar <<= 1;
            if (numOfBits == 5) {
                return output.append(ALPHABET[outChar]).toString();
            }
            numOfBits++;
        }
    }



    /**
     * Reads size bits and returns them as a number, assembling them low bit first. Each source
     * symbol is consumed from its high bit (maskDefault 32) downward. When the mask runs out, the
     * next symbol is loaded at once through charIndex, so a character outside ALPHABET throws a
     * NullPointerException and reading past the end throws too. Example: with size 2, reading 1
     * and then 0 returns 1.
     */
    public static char readBits(final int size, final BitReader reader, final int maskDefault, final LzwInput data) {
        int mask = 1, charReturn = 0;
        int power = 1 << size;

        while (mask != power) {
            int readChar = reader.current & reader.mask;
            reader.mask = reader.mask >> 1;
            if (reader.mask == 0) {
                reader.mask = maskDefault;
                reader.current = (char) charIndex.get(data.source.charAt(reader.index++)).intValue();
            }
            // Bit i of the result comes from the i-th bit read, mirroring the writer's
            // low-bit-first order.
            charReturn |= (readChar > 0 ? 1 : 0) * mask;
            mask = mask << 1;
        }

        return (char) charReturn;
    }

    /**
     * Holds the text readBits reads from; decompress fills it with the input after replacing
     * spaces.
     */
    public abstract static class LzwInput {
        public String source;
    }

    public static String decompress(String data) {
        // null and the empty string come back unchanged.
        if (data == null || "".equals(data)) return data;

        // Spaces are read as '+', which is one of the ALPHABET symbols.
        String defaultValue = data.replace(' ', '+');
        final int dataLen = defaultValue.length();

        LzwInput input = new LzwInput() {};
        input.source = defaultValue;

        LzwDictionary dictionary = new LzwDictionary();

        StringBuilder result = new StringBuilder();
        BitReader reader = new BitReader();

        // Primes the reader with the first symbol: mask 32 points at its high bit and index 1 at
        // the next symbol.
        reader.current = (char) charIndex.get(defaultValue.charAt(0)).intValue();
        reader.mask = 32;
        reader.index = 1;

        char c;
        String w = null;

        // The stream opens with a two-bit code: 0 or 1 precede a literal, 2 means an empty result,
        // and 3 leaves w null, so the method returns null.
        switch (readBits(2, reader, 32, input)) {
            case 0:
                c = readBits(8, reader, 32, input);
                w = String.valueOf(c);
                break;
            case 1:
                c = readBits(16, reader, 32, input);
                w = String.valueOf(c);
                break;
            case 2:
                return "";
        }

        if (w == null) return null;

        // After the first literal the width is 3 and enlargeIn 4, the state compress reaches after
        // its first emission.
        int bits = 3;
        dictionary.add(3, w);
        result.append(w);

        int dictSize = 4;
        int enlargeIn = 4;

        // Each code is read at the current width. Literal codes add their character as a new entry
        // and are replaced by that entry's code, and the stop code returns the text built so far.
        while (reader.index <= dataLen) {
            int code = readBits(bits, reader, 32, input);
            switch (code) {
                case 0:
                    c = readBits(8, reader, 32, input);
                    dictionary.add(dictSize++, String.valueOf(c));
                    code = dictSize - 1;
                    enlargeIn--;
                    break;
                case 1:
                    c = readBits(16, reader, 32, input);
                    dictionary.add(dictSize++, String.valueOf(c));
                    code = dictSize - 1;
                    enlargeIn--;
                    break;
                case 2:
                    return result.toString();
            }

            if (enlargeIn == 0) {
                enlargeIn = 1 << bits;
                bits++;
            }
            String entry;
            // Codes 0 to 2 never arrive here as such: literals were replaced by the new entry's
            // code, and code 2 returned above.
            if (code < dictionary.size() && dictionary.get(code) != null) {
                entry = dictionary.get(code);
            }
            else if (code == dictSize) {
                // A code not yet in the dictionary can only be the entry about to be added, which
                // is the previous entry plus its own first character.
                entry = w + w.charAt(0);
            }
            else return null;

            result.append(entry);
            // Adds the previous entry plus the first character of the current one, the same entry
            // compress adds on a miss.
            dictionary.add(dictSize++, w + entry.charAt(0));

            if (--enlargeIn == 0) {
                enlargeIn = 1 << bits;
                bits++;
            }

            w = entry;
        }

        // Reached only when the input runs out without a stop code.
        return "";
    }
}
