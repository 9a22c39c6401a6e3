/*
 * Builds every screen of a PIN-gated reply helper in code, with no layout files: onCreate picks
 * PIN creation or login, and either path ends in showApp. All widgets are appended through the
 * shared root field, which base() replaces whenever a screen is rebuilt. Settings, the PIN, the
 * reset code and the reply history all live in the "drafts" SharedPreferences. The social section
 * sends typed text through ReplyEngine.make and copies the result. Its repeat flow shares the
 * repeat fields, the handler and timerSec across the start, approve and stop buttons.
 */
package com.quaromex.snapreply.core;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.security.SecureRandom;

public class MainActivity extends Activity {
    /**
     * Repeat state is kept in fields because the start, approve and stop lambdas and the delayed
     * handler callback all read and change it. The Handler is built when the activity is
     * constructed, so its delayed posts run on the main thread and may touch views. timerSec
     * survives section rebuilds, while the bar count does not.
     */
    SharedPreferences sp; LinearLayout root; EditText input; TextView out; int repeatLeft=0; int repeatTotal=0; int timerSec=5; String repeatMsg=""; Handler handler=new Handler(); boolean repeatRunning=false;
    /**
     * An empty stored "pin" means no account exists yet, so creation is shown; otherwise the user
     * must log in first.
     */
    @Override protected void onCreate(Bundle b){ super.onCreate(b); sp=getSharedPreferences("drafts",MODE_PRIVATE); String pin=sp.getString("pin",""); if(pin.isEmpty()) showCreatePin(); else showLogin(); }

    /**
     * Every screen starts here, so each call throws away the previous view tree and points root at
     * a fresh column holding the logo and title. Later addText and btn calls then land on the new
     * screen.
     */
    void base(){ ScrollView s=new ScrollView(this); s.setBackgroundColor(Color.parseColor("#111111")); root=new LinearLayout(this); root.setOrientation(LinearLayout.VERTICAL); root.setPadding(40,40,40,40); s.addView(root); setContentView(s); ImageView logo=new ImageView(this); logo.setImageResource(R.drawable.ars_logo); logo.setAdjustViewBounds(true); logo.setMaxHeight(200); root.addView(logo); addText("Acme Apps — Snap Reply",28,"#FFD60A",true); }

    void showCreatePin(){ base(); addText("Pehli baar 4 digit PIN banayein. Agli baar sahi PIN likhtay hi app khud khul jayegi.",16,"#FFFFFF",false); final EditText p=pinField("4 digit PIN"); final EditText g=new EditText(this); g.setHint("Gmail (account + PIN reset ke liye)"); g.setTextColor(Color.WHITE); g.setHintTextColor(Color.GRAY); root.addView(g); final TextView err=addText("",15,"#FF6666",true);
      // Validation stops at the first failure and saves nothing. The trimmed PIN must be exactly 4
      // characters, and the address only needs an "@". Both values are saved together before the
      // app opens.
      btn("Account banayein + PIN save karein").setOnClickListener(v->{ String pin=p.getText().toString().trim(); String gm=g.getText().toString().trim(); if(pin.length()!=4){err.setText("Error: PIN bilkul 4 digit ka hona chahiye");return;} if(!gm.contains("@")){err.setText("Error: sahi Gmail likhein");return;} sp.edit().putString("pin",pin).putString("gmail",gm).apply(); Toast.makeText(this,"Account ban gaya",Toast.LENGTH_SHORT).show(); showApp(); });
      // The note is placed after the button, so it shows below it.
      addText("Note: account abhi phone ke andar banta hai. Cloud Gmail verification wiring pending hai, fake claim nahi.",13,"#CCCCCC",false); }

    void showLogin(){ base(); addText("4 digit PIN likhein — sahi hotay hi app khud khul jayegi.",16,"#FFFFFF",false); final EditText p=pinField("PIN"); final TextView err=addText("",15,"#FF6666",true);
      // Unlocks as soon as the fourth digit matches the saved PIN
      p.addTextChangedListener(new TextWatcher(){public void beforeTextChanged(CharSequence s,int a,int c,int d){}public void onTextChanged(CharSequence s,int a,int b,int c){ if(s.length()==4){ if(s.toString().equals(sp.getString("pin",""))) showApp(); else err.setText("Error: PIN ghalat hai, dobara likhein"); } else err.setText(""); } public void afterTextChanged(Editable s){}});
      // nextInt(9000)+1000 gives 1000 to 9999, so the code always has four digits. It is saved
      // before the mail intent is sent. showReset opens even when no mail app handles mailto, in
      // which case only the toast reports the failure.
      btn("PIN bhool gaye? Gmail se reset karein").setOnClickListener(v->{ String code=String.valueOf(new SecureRandom().nextInt(9000)+1000); sp.edit().putString("resetCode",code).apply(); Intent gm=new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"+sp.getString("gmail",""))); gm.putExtra(Intent.EXTRA_SUBJECT,"Acme Snap Reply PIN reset"); gm.putExtra(Intent.EXTRA_TEXT,"Mera PIN reset code hai: "+code+"\nYe code app mein likh kar naya PIN banayein."); try{startActivity(gm);}catch(Exception e){Toast.makeText(this,"Gmail app nahi mili",Toast.LENGTH_SHORT).show();} showReset(code); }); }

    /**
     * The typed code is checked against the stored "resetCode". The new PIN has to pass the same
     * 4-character check as creation. A successful save removes the code and opens the app
     * directly.
     */
    void showReset(String real){ base(); addText("Gmail par reset code bheja gaya hai. Code yahan likhein, phir naya 4 digit PIN banayein.",16,"#FFFFFF",false); addText("Honest note: cloud backend wiring pending hai, is liye code Gmail app se jata hai.",13,"#CCCCCC",false); final EditText c=pinField("Reset code"); final EditText np=pinField("Naya 4 digit PIN"); final TextView err=addText("",15,"#FF6666",true); btn("Naya PIN save karein").setOnClickListener(v->{ if(!c.getText().toString().trim().equals(sp.getString("resetCode",""))){err.setText("Error: reset code ghalat hai");return;} String pin=np.getText().toString().trim(); if(pin.length()!=4){err.setText("Error: PIN bilkul 4 digit ka hona chahiye");return;} sp.edit().putString("pin",pin).remove("resetCode").apply(); Toast.makeText(this,"PIN reset ho gaya",Toast.LENGTH_SHORT).show(); showApp(); }); btn("Wapas login").setOnClickListener(v->showLogin()); }

    /**
     * A numeric password input type brings up a digit keyboard and masks the entry. The field is
     * appended to whatever root currently points at.
     */
    EditText pinField(String hint){ EditText e=new EditText(this); e.setHint(hint); e.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_PASSWORD); e.setTextColor(Color.WHITE); e.setHintTextColor(Color.GRAY); root.addView(e); return e; }

    /**
     * The three tab buttons share equal width through weight 1, and each one rebuilds the same
     * content container. Social is drawn first, so it is the default tab.
     */
    void showApp(){ base(); addText("Clean Core — koi sensitive permission nahi.",15,"#7CFC00",true); LinearLayout tabs=new LinearLayout(this); tabs.setOrientation(LinearLayout.HORIZONTAL); root.addView(tabs); final LinearLayout content=new LinearLayout(this); content.setOrientation(LinearLayout.VERTICAL); String[] names={"Social","Website","Android"}; for(String n:names){ Button b=new Button(this); b.setText(n); b.setBackgroundColor(Color.parseColor("#C8102E")); b.setTextColor(Color.WHITE); b.setLayoutParams(new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1)); tabs.addView(b); b.setOnClickListener(v->showSection(content,n)); } root.addView(content); showSection(content,"Social"); }

    // addText/btn append to root, so root points at the section container while it is filled
    void showSection(LinearLayout content,String sec){ content.removeAllViews(); LinearLayout old=root; root=content;
      // Each link button captures its own URL in u, so every button opens the address paired with
      // its label.
      if(sec.equals("Website")){ addText("Website section",20,"#FFD60A",true); String[][] links={{"Acme Apps Store","https://shop.example/"},{"Generators","https://gen.shop.example/"},{"SEO","https://seo.shop.example/"},{"SaaS","https://saas.shop.example/"}}; for(String[] l:links){ Button bt=btn(l[0]); String u=l[1]; bt.setOnClickListener(v->startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(u)))); } }
      else if(sec.equals("Android")){ addText("Android section",20,"#FFD60A",true); addText("Version 1.1 Clean Core. Koi permission nahi. Update gen page ke popup se 1 click mein milega.",15,"#FFFFFF",false); btn("1 Click Update check karein").setOnClickListener(v->startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://gen.shop.example/")))); btn("Lock karein (PIN dobara)").setOnClickListener(v->showLogin()); }
      else socialSection(); root=old; }

    /**
     * Style buttons only store "script", and the generate button passes the saved "script" to
     * ReplyEngine.make. Template buttons both fill the input and copy the text. input and out are
     * reassigned whenever this section is rebuilt. Each generated reply is prepended to "list" as
     * "message -> reply", so the newest entry comes first.
     */
    void socialSection(){ addText("Social — Snapchat Reply",20,"#FFD60A",true); addText("Style chunein:",15,"#FFD60A",true); String[] styles={"normal","friendly","short"}; for(String st:styles){ btn("Style: "+st).setOnClickListener(v->{sp.edit().putString("script",st).apply(); Toast.makeText(this,"Style "+st,Toast.LENGTH_SHORT).show();}); } addText("Templates:",15,"#FFD60A",true); String[][] tpl={{"Sorry","Sorry yar, meri ghalti thi, maaf kar do"},{"Love you","Love you, tum bohat khaas ho"},{"Miss you","Miss you, bohat yaad aa rahi hai"},{"Thank you","Thank you so much, dil khush kar diya"},{"Good morning","Good morning, din acha guzray"},{"Good night","Good night, apna khayal rakhna"}}; final EditText in=new EditText(this); in.setHint("Samnay walay ka message ya apna message"); in.setTextColor(Color.WHITE); in.setHintTextColor(Color.GRAY); for(String[] t:tpl){ Button bt=btn(t[0]); String txt=t[1]; bt.setOnClickListener(v->{in.setText(txt); copy(txt);}); } root.addView(in); input=in; Button gen=btn("Human jawab banayein + Copy"); out=addText("",16,"#FFFFFF",false); gen.setOnClickListener(v->{ ReplyEngine.Result r=ReplyEngine.make(sp.getString("script",""),input.getText().toString()); out.setText((r.alert!=null?"ALERT JATT SAAB: "+r.alert+"\n":"")+"Jawab: "+r.draft); copy(r.draft); sp.edit().putString("list",input.getText().toString()+" -> "+r.draft+"\n"+sp.getString("list","")).apply(); });
      // bars is a one-element array so the lambdas can change the count. The buttons keep it
      // between 5 and 10 and timerSec between 2 and 60. Every change calls up to redraw the label.
      // For example, with the timer at 2, pressing "kam" leaves it at 2.
      addText("Repeat script — 1 message bar bar:",16,"#FFD60A",true); final TextView count=addText("",15,"#FFFFFF",false); final int[] bars={5}; Runnable up=()->count.setText("Message "+bars[0]+" bar, har "+timerSec+" second baad. Har bar aap Approve dabayenge, auto-send nahi hoga."); up.run(); btn("Bar kam karein (min 5)").setOnClickListener(v->{if(bars[0]>5)bars[0]--;up.run();}); btn("Bar zyada karein (max 10)").setOnClickListener(v->{if(bars[0]<10)bars[0]++;up.run();}); btn("Timer kam karein").setOnClickListener(v->{if(timerSec>2)timerSec--;up.run();}); btn("Timer zyada karein").setOnClickListener(v->{if(timerSec<60)timerSec++;up.run();}); final TextView rs=addText("",15,"#7CFC00",true); final Button start=btn("Repeat START karein"); final Button appr=btn("Approve — copy + Snapchat kholein"); appr.setEnabled(false); final Button stop=btn("Repeat STOP karein");
      // The trimmed message is snapshotted here, so edits made while a run is active do not change
      // what gets copied. Both counters are set from bars, and approve is enabled for the first
      // send.
      start.setOnClickListener(v->{ repeatMsg=input.getText().toString().trim(); if(repeatMsg.isEmpty()){rs.setText("Pehle message likhein ya template chunein");return;} repeatTotal=bars[0]; repeatLeft=bars[0]; repeatRunning=true; rs.setText("Repeat chal raha hai: 0/"+repeatTotal+" — Approve dabayein"); appr.setEnabled(true); });
      // Each approval copies the message and opens Snapchat; the next one is unlocked after timerSec seconds
      appr.setOnClickListener(v->{ if(!repeatRunning||repeatLeft<=0)return; copy(repeatMsg); repeatLeft--; int done=repeatTotal-repeatLeft; rs.setText("Approve ho gaya "+done+"/"+repeatTotal+(repeatLeft>0?" — agla "+timerSec+" second baad tayyar hoga":" — repeat khatam")); Intent i=getPackageManager().getLaunchIntentForPackage("com.snapchat.android"); if(i!=null)startActivity(i); appr.setEnabled(false); if(repeatLeft>0){ handler.postDelayed(()->{ if(!repeatRunning)return; appr.setEnabled(true); rs.setText("Agla message tayyar hai — Approve dabayein ("+(repeatTotal-repeatLeft)+"/"+repeatTotal+" ho gaye)"); },timerSec*1000L); } else repeatRunning=false; });
      // Removing the pending delayed callback keeps approve disabled after a stop, even when START
      // is pressed again before the timer ends.
      stop.setOnClickListener(v->{ repeatRunning=false; handler.removeCallbacksAndMessages(null); repeatLeft=0; appr.setEnabled(false); rs.setText("Repeat STOP ho gaya"); });
      // getLaunchIntentForPackage returns null when the com.snapchat.android package is not
      // installed, and that case shows a toast instead.
      btn("Snapchat kholein").setOnClickListener(v->{ Intent i=getPackageManager().getLaunchIntentForPackage("com.snapchat.android"); if(i!=null)startActivity(i); else Toast.makeText(this,"Snapchat nahi mila",Toast.LENGTH_SHORT).show(); });
      addText("Paisay, OTP, location, photo, project par ALERT aayega. Data phone se bahar nahi jata.",13,"#CCCCCC",false); }

    /**
     * Replaces the primary clip with the text under the label "snap reply", then confirms with a
     * toast.
     */
    void copy(String t){ ClipboardManager cb=(ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE); cb.setPrimaryClip(ClipData.newPlainText("snap reply",t)); Toast.makeText(this,"Copy ho gaya",Toast.LENGTH_SHORT).show(); }
    /**
     * size is the text size in sp. The view is appended to the current root.
     */
    TextView addText(String t,int size,String color,boolean bold){ TextView x=new TextView(this); x.setText(t); x.setTextSize(size); x.setTextColor(Color.parseColor(color)); if(bold)x.setTypeface(null,Typeface.BOLD); x.setPadding(0,14,0,14); root.addView(x); return x; }
    /**
     * Every button is appended to the current root. Callers attach their click listener to the
     * returned view.
     */
    Button btn(String t){ Button b=new Button(this); b.setText(t); b.setBackgroundColor(Color.parseColor("#C8102E")); b.setTextColor(Color.WHITE); root.addView(b); return b; }
}
