/*
 * Round-trips integers through "masked,key" text. encodeScore builds a fresh holder, whose
 * setScore draws a new key, and joins the masked value with that key; decodeScore XORs the two
 * parts back together.
 */
package com.peldevia.talking.fairy.game.board;

import java.util.Random;

// Keeps a value XOR-masked with a random key.
public class ScoreHolder {

    private int key;
    private int masked = 0;

    private Random r;


    // Decodes a "masked,key" string.
    public static int decodeScore(String str) {
        String[] decoded_str;
        int result = 0;
        // An empty string gives 0. Input without a comma, or with non-numeric parts, makes split
        // or parseInt throw.
        if (!"".equals(str)) {
            decoded_str = str.split(",");
            // For a score of 25 with key 7, masked is 30 and the text is "30,7"; 30 ^ 7 gives back
            // 25.
            result = Integer.parseInt(decoded_str[0])
                    ^ Integer.parseInt(decoded_str[1]);
        }
        return result;
    }

    public static String encodeScore(int score) {
        ScoreHolder holder = new ScoreHolder(score);
        String result = "";

        result += holder.getMasked();
        result += ",";
        result += holder.getKey();

        return result;
    }

    public ScoreHolder(int score) {
        r = new Random();
        setScore(score);

    }

    public int getScore() {
        return key ^ masked;

    }

    public void setScore(int value) {
        masked = value;
        // The key lies between 1 and 10000 and changes on every set, so the same score can encode
        // differently from one call to the next.
        key = r.nextInt(10000) + 1;
        masked = masked ^ key;

    }

    public int getMasked() {
        return masked;

    }

    public int getKey() {
        return key;
    }
}
