/*
 * Sets up four message strings once when the class loads, and uses them only in the error that a()
 * raises. The method a() calls o() on a reader that is an h, then returns. For any other reader it
 * reads the token held in field i, asking access$3300 for it when the field is 0. It then rewrites
 * that field for three accepted tokens. Any other token ends in an IllegalStateException whose
 * text joins the four strings with values read from the reader.
 */
package com.google.gson.jpush.c;

import com.google.gson.jpush.a.a.h;
import com.google.gson.jpush.a.u_2;

final class b extends u_2 {

    /**
     * Filled by the static block in slot order 0, 1, 2, 3, and assigned only after the fourth slot
     * is written.
     */
    private static final String[] z;

    static {
        // Decodes the message strings with a repeating five-value XOR key.
        String[] strings = new String[4];
        String encoded = "";
        // step chooses the next slot. Starting at -1, it falls to the default case, which fills
        // slot 0 and moves to step 0; steps 0, 1 and 2 then fill slots 1, 2 and 3.
        int step = -1;
        String[] result = strings;
        int index = 0;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos;
            int state;
            // A one-character string goes straight to the XOR step (state 0). Longer ones start at
            // the bounds check (state 1), which sends them to state 0 while characters remain.
            if (length <= 1) {
                pos = 0;
                state = 0;
            } else {
                pos = 0;
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    int keyIndex = pos;
                    char[] buffer = chars;
                    while (true) {
                        char c = buffer[pos];
                        int key;
                        // The key follows the character index modulo 5. For example, index 7 gives
                        // 7 % 5 = 2 and key 32, and index 10 wraps back to key 5.
                        switch (keyIndex % 5) {
                            case 0:
                                key = 5;
                                break;
                            case 1:
                                key = 87;
                                break;
                            case 2:
                                key = 32;
                                break;
                            case 3:
                                key = 97;
                                break;
                            default:
                                key = 89;
                                break;
                        }
                        buffer[pos] = (char) (key ^ c);
                        // After each character the inner loop exits for a non-empty string, so
                        // state 1 re-checks pos against the length before the next character.
                        pos = keyIndex + 1;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyIndex = pos;
                        pos = length;
                    }
                    state = 1;
                    continue;
                }
                // When pos reaches the length, every character has been transformed. The interned
                // result goes into the current slot, and step picks the next slot and resets the
                // input.
                if (length <= pos) {
                    String value = new String(chars).intern();
                    switch (step) {
                        case 0:
                            strings[index] = value;
                            encoded = "";
                            index = 2;
                            strings = result;
                            step = 1;
                            continue outer;
                        case 1:
                            strings[index] = value;
                            index = 3;
                            strings = result;
                            encoded = "";
                            step = 2;
                            continue outer;
                        case 2:
                            strings[index] = value;
                            z = result;
                            break outer;
                        default:
                            strings[index] = value;
                            encoded = "";
                            index = 1;
                            strings = result;
                            step = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }

    /**
     * Accepts only tokens 13, 12 and 14, rewriting field i to 9, 8 and 10 respectively. The h path
     * returns before any of this runs.
     */
    @Override
    public final void a(a reader) {
        if (reader instanceof h) {
            ((h) reader).o();
            return;
        }
        int token = reader.i;
        // A token of 0 is replaced by the value from access$3300 before it is compared.
        if (token == 0) {
            token = a.access$3300(reader);
        }
        if (token == 13) {
            reader.i = 9;
        } else if (token == 12) {
            reader.i = 8;
        } else if (token == 14) {
            reader.i = 10;
        } else {
            // Parts are appended as z[3], f(), z[0], access$3400, z[2], u(), z[1], q(), so the
            // slot order differs from the order in the message.
            throw new IllegalStateException(new StringBuilder(z[3]).append(reader.f()).append(z[0]).append(a.access$3400(reader)).append(z[2]).append(reader.u()).append(z[1]).append(reader.q()).toString());
        }
    }
}
