/*
 * Drives MainActivity under Robolectric the way a user would: each test builds the activity, finds
 * widgets by their visible text or hint, types into them, clicks them and then checks the screen,
 * the shared "drafts" preferences, the clipboard, toasts and the intents the activity started. The
 * helpers search only the activity's content view, so the texts they match are the activity's own
 * strings. Robolectric gives each test a fresh application, so the preferences start empty unless
 * a test writes them before start().
 */
package com.quaromex.snapreply.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("drafts", Context.MODE_PRIVATE);
    MainActivity a;

    /**
     * setup() runs the activity through create, start, resume and visible, so the first screen is
     * already built when this returns.
     */
    void start() { a = Robolectric.buildActivity(MainActivity.class).setup().get(); }
    /**
     * Writing the PIN and Gmail before start() brings up the login screen, and typing the four
     * matching digits opens the app with no click, as loginOpensOnTheMatchingFourthDigit checks.
     */
    void openApp() { prefs.edit().putString("pin", "1234").putString("gmail", "me@gmail.com").commit(); start(); type("PIN", "1234"); }

    /**
     * Collects views depth-first, parent before children, so view() returns the topmost match in
     * layout order.
     */
    static List<View> all(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), out);
        return out;
    }
    /**
     * Matches either the shown text or the hint; String.valueOf covers views whose hint is null,
     * which getHint can return.
     */
    TextView view(String text) {
        for (View v : all(a.findViewById(android.R.id.content), new ArrayList<>()))
            if (v instanceof TextView && (text.equals(((TextView) v).getText().toString()) || text.equals(String.valueOf(((TextView) v).getHint())))) return (TextView) v;
        throw new AssertionError("not on screen: " + text);
    }
    /**
     * Turns view()'s AssertionError into false, so absence can be asserted as well as presence.
     */
    boolean shows(String text) { try { view(text); return true; } catch (AssertionError e) { return false; } }
    void click(String text) { view(text).performClick(); }
    /**
     * setText fires the field's text listeners, which is how login reacts to the fourth digit
     * without a button press; the view must be an EditText or the cast fails.
     */
    void type(String hint, String text) { ((EditText) view(hint)).setText(text); }
    /**
     * Assumes the activity has already put a clip there.
     */
    String clip() { return ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString(); }
    String toast() { return ShadowToast.getTextOfLatestToast(); }
    /**
     * Each call takes the next queued intent off the shadow, so a second call does not see it
     * again and an empty queue gives null.
     */
    Intent started() { return shadowOf(a).getNextStartedActivity(); }
    /**
     * Advances the main looper's clock by ms and runs every task that falls due, which is what
     * drives the repeat timer.
     */
    void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    static final String APP = "Clean Core — koi sensitive permission nahi.", LOGIN = "4 digit PIN likhein — sahi hotay hi app khud khul jayegi.";
    static final String PIN_ERROR = "Error: PIN bilkul 4 digit ka hona chahiye", HOLD = "Ek minute, main check karke batata hoon";

    /**
     * With no stored PIN the create screen appears; once a PIN is stored, a new start shows the
     * login screen instead.
     */
    @Test public void firstStartCreatesThePinAndLaterStartsLogIn() {
        start();
        assertTrue(shows("Pehli baar 4 digit PIN banayein. Agli baar sahi PIN likhtay hi app khud khul jayegi."));
        assertTrue(shows("Acme Apps — Snap Reply"));
        ImageView logo = (ImageView) all(a.findViewById(android.R.id.content), new ArrayList<>()).stream().filter(v -> v instanceof ImageView).findFirst().get();
        assertEquals(R.drawable.ars_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
        prefs.edit().putString("pin", "1234").commit();
        start();
        assertTrue(shows(LOGIN));
    }

    /**
     * The PIN is checked before the Gmail, so "123" reports the PIN error even though the Gmail is
     * valid; nothing is saved until both pass, and " 4321 " is stored trimmed as "4321".
     */
    @Test public void createAccountSavesPinAndGmailOnlyWhenBothAreValid() {
        start();
        type("4 digit PIN", "123"); type("Gmail (account + PIN reset ke liye)", "me@gmail.com");
        click("Account banayein + PIN save karein");
        assertTrue(shows(PIN_ERROR));
        type("4 digit PIN", " 4321 "); type("Gmail (account + PIN reset ke liye)", "me.gmail.com");
        click("Account banayein + PIN save karein");
        assertTrue(shows("Error: sahi Gmail likhein"));
        assertFalse(prefs.contains("pin"));
        type("Gmail (account + PIN reset ke liye)", "me@gmail.com");
        click("Account banayein + PIN save karein");
        assertEquals("4321", prefs.getString("pin", null));
        assertEquals("me@gmail.com", prefs.getString("gmail", null));
        assertEquals("Account ban gaya", toast());
        assertTrue(shows(APP));
    }

    /**
     * A wrong four-digit entry shows the error, a shorter entry clears it, and the matching four
     * digits open the app.
     */
    @Test public void loginOpensOnTheMatchingFourthDigit() {
        prefs.edit().putString("pin", "1234").commit();
        start();
        type("PIN", "9999");
        assertTrue(shows("Error: PIN ghalat hai, dobara likhein"));
        type("PIN", "12");
        assertFalse(shows("Error: PIN ghalat hai, dobara likhein"));
        type("PIN", "1234");
        assertTrue(shows(APP));
    }

    /**
     * The reset code must have four digits with no leading zero, 1000 to 9999, and it goes into
     * the mail body; the wrong code is 1000 or 1001, whichever differs from it. After success the
     * code is removed from the preferences.
     */
    @Test public void forgottenPinIsResetWithTheMailedCode() {
        prefs.edit().putString("pin", "1234").putString("gmail", "me@gmail.com").commit();
        start();
        click("PIN bhool gaye? Gmail se reset karein");
        String code = prefs.getString("resetCode", "");
        assertTrue(code.matches("[1-9][0-9]{3}"));
        Intent mail = started();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:me@gmail.com", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(code));
        type("Reset code", code.equals("1000") ? "1001" : "1000"); type("Naya 4 digit PIN", "5678");
        click("Naya PIN save karein");
        assertTrue(shows("Error: reset code ghalat hai"));
        type("Reset code", code); type("Naya 4 digit PIN", "56");
        click("Naya PIN save karein");
        assertTrue(shows(PIN_ERROR));
        type("Naya 4 digit PIN", "5678");
        click("Naya PIN save karein");
        assertEquals("5678", prefs.getString("pin", null));
        assertFalse(prefs.contains("resetCode"));
        assertTrue(shows(APP));
    }

    @Test public void resetWithoutAMailAppToastsAndCanGoBackToLogin() {
        prefs.edit().putString("pin", "1234").putString("gmail", "me@gmail.com").commit();
        start();
        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, which the activity answers with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click("PIN bhool gaye? Gmail se reset karein");
        assertEquals("Gmail app nahi mili", toast());
        click("Wapas login");
        assertTrue(shows(LOGIN));
    }

    /**
     * Each tab replaces the section below it, so the Social heading disappears while Website is
     * shown and returns with Social.
     */
    @Test public void tabsRebuildTheContentBelowThem() {
        openApp();
        assertTrue(shows("Social — Snapchat Reply"));
        click("Website");
        assertTrue(shows("Website section"));
        assertFalse(shows("Social — Snapchat Reply"));
        click("Android");
        assertTrue(shows("Android section"));
        click("Social");
        assertTrue(shows("Social — Snapchat Reply"));
    }

    @Test public void eachWebsiteButtonOpensItsOwnUrl() {
        openApp();
        click("Website");
        String[][] links = {{"Acme Apps Store", "https://shop.example/"}, {"Generators", "https://gen.shop.example/"}, {"SEO", "https://seo.shop.example/"}, {"SaaS", "https://saas.shop.example/"}};
        // started() is read once per click, so each button is checked against its own intent.
        for (String[] l : links) {
            click(l[0]);
            Intent i = started();
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            assertEquals(l[1], i.getDataString());
        }
    }

    @Test public void updateOpensTheGenPageAndLockGoesBackToLogin() {
        openApp();
        click("Android");
        click("1 Click Update check karein");
        assertEquals("https://gen.shop.example/", started().getDataString());
        click("Lock karein (PIN dobara)");
        assertTrue(shows(LOGIN));
    }

    /**
     * The style button stores its word under "script" and toasts it.
     */
    @Test public void styleButtonSavesTheScript() {
        openApp();
        click("Style: friendly");
        assertEquals("friendly", prefs.getString("script", null));
        assertEquals("Style friendly", toast());
    }

    @Test public void templateFillsTheMessageAndCopiesIt() {
        openApp();
        click("Sorry");
        assertEquals("Sorry yar, meri ghalti thi, maaf kar do", view("Samnay walay ka message ya apna message").getText().toString());
        assertEquals("Sorry yar, meri ghalti thi, maaf kar do", clip());
    }

    /**
     * The alert and the reply share one text view joined by a newline, only the reply is copied,
     * and each new entry "message -> reply\n" is placed before the older ones in "list".
     */
    @Test public void draftShowsTheAlertCopiesTheReplyAndPrependsItToTheList() {
        openApp();
        type("Samnay walay ka message ya apna message", "bank otp");
        click("Human jawab banayein + Copy");
        assertTrue(shows("ALERT JATT SAAB: Paisay / payment ki baat hai\nJawab: " + HOLD));
        assertEquals(HOLD, clip());
        type("Samnay walay ka message ya apna message", "hello");
        click("Human jawab banayein + Copy");
        assertTrue(shows("Jawab: Hello, I am good, how are you"));
        assertEquals("hello -> Hello, I am good, how are you\nbank otp -> " + HOLD + "\n", prefs.getString("list", null));
    }

    @Test public void repeatUnlocksEachApproveAfterTheTimerUntilTheLastOrStop() {
        openApp();
        // One press of the count button and four of the timer button give the 5 times, 2 seconds
        // setting that the loop below relies on.
        click("Bar kam karein (min 5)");
        for (int i = 0; i < 4; i++) click("Timer kam karein");
        assertTrue(shows("Message 5 bar, har 2 second baad. Har bar aap Approve dabayenge, auto-send nahi hoga."));
        click("Repeat START karein");
        // An empty message refuses to start.
        assertTrue(shows("Pehle message likhein ya template chunein"));
        type("Samnay walay ka message ya apna message", " phir milte hain ");
        click("Repeat START karein");
        TextView approve = view("Approve — copy + Snapchat kholein");
        // Each approve copies the trimmed message and disables the button; at 1999 ms it is still
        // off, at 2000 ms it comes back on, except after the fifth, which ends the run.
        for (int n = 1; n <= 5; n++) {
            assertTrue(approve.isEnabled());
            approve.performClick();
            assertEquals("phir milte hain", clip());
            assertFalse(approve.isEnabled());
            idle(1999);
            assertFalse(approve.isEnabled());
            idle(1);
            assertEquals(n < 5, approve.isEnabled());
        }
        assertTrue(shows("Approve ho gaya 5/5 — repeat khatam"));
        click("Repeat START karein");
        approve.performClick();
        // Stopping during a wait cancels it, so the button stays off after the full 2000 ms.
        click("Repeat STOP karein");
        idle(2000);
        assertFalse(approve.isEnabled());
        assertTrue(shows("Repeat STOP ho gaya"));
    }

    /**
     * Snapchat is found through a launcher intent filter; before one is registered there is only a
     * toast and no intent.
     */
    @Test public void snapchatOpensWhenInstalledElseToasts() {
        openApp();
        click("Snapchat kholein");
        assertEquals("Snapchat nahi mila", toast());
        assertNull(started());
        ComponentName snap = new ComponentName("com.snapchat.android", "com.snapchat.android.LandingPageActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(snap);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(snap, launcher);
        click("Snapchat kholein");
        assertEquals(snap, started().getComponent());
    }
}
