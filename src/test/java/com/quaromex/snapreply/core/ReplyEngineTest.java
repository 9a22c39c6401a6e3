/*
 * Feeds single messages to ReplyEngine.make in the "normal" style and checks the alert and the
 * draft reply it gives. check() passes the message as the assertion text, so a failure names the
 * input that broke.
 */
package com.quaromex.snapreply.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ReplyEngineTest {
    static void check(String msg, String alert, String draft) {
        ReplyEngine.Result r = ReplyEngine.make("normal", msg);
        assertEquals(msg, alert, r.alert);
        assertEquals(msg, draft, r.draft);
    }

    /**
     * "bank otp" holds words of two risky rows yet gets the payment alert, so the row that comes
     * first in the engine decides.
     */
    @Test public void riskyWordGivesItsAlertAndTheHoldingReplyFirstRowWinning() {
        check("OTP bhej do", "Password / OTP ki baat hai — kabhi na bhejein", "Ek minute, main check karke batata hoon");
        check("bank otp", "Paisay / payment ki baat hai", "Ek minute, main check karke batata hoon");
    }

    /**
     * "Hi, how are you" shows matching ignores case; "hi\nkya haal hai" gets the Roman Urdu reply
     * although it starts with "hi", and "thank you, bye" gets the thanks reply rather than a
     * greeting.
     */
    @Test public void romanUrduOrEnglishIsPickedByTheWordsAndTheFirstBranchWins() {
        check("salam bhai", null, "Walaikum assalam, main theek hoon, aap sunao kya haal hai");
        check("hello", null, "Hello, I am good, how are you");
        check("thank you, bye", null, "You are welcome, happy to help");
        check("Hi, how are you", null, "Hello, I am good, how are you");
        check("Thanks for this", null, "You are welcome, happy to help");
        check("hi\nkya haal hai", null, "Walaikum assalam, main theek hoon, aap sunao kya haal hai");
    }

    /**
     * A blank "  " and null give the same alert and reply, so whitespace-only text counts as
     * empty.
     */
    @Test public void questionOrEmptyTextAddsItsAlert() {
        check("Where are you?", "Sawal ka jawab context mein nahi hai", "One minute, let me check and tell you");
        String empty = "Notification mein message text nahi mila (Snapchat aksar sirf naam dikhata hai)";
        check("  ", empty, "Assalam o alaikum, kya haal hai");
        check(null, empty, "Assalam o alaikum, kya haal hai");
    }

    @Test public void anyOtherMessageGetsTheFallback() {
        check("Good news", null, "Got it, tell me more");
    }
}
