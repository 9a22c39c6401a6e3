/*
 * Turns an incoming message into one suggested reply and an optional alert. Risky keywords are
 * checked first and return a fixed holding reply. Otherwise greeting and small-talk keywords are
 * tried in order, in Roman Urdu or English, and a question mark or empty text adds an alert. The
 * style argument does not affect the result.
 */
package com.quaromex.snapreply.core;

import java.util.Locale;

public class ReplyEngine {
    /**
     * alert stays null unless a risky keyword, a question or an empty message is found, and
     * MainActivity uses null to mean no alert.
     */
    public static class Result { public String alert; public String draft; }
    public static Result make(String style, String msg) {
        Result r = new Result();
        // A null message becomes "". Matching is done on the lowercased form l, while the
        // question-mark and empty checks use the trimmed m.
        String m = msg == null ? "" : msg.trim(); String l = m.toLowerCase(Locale.ROOT);
        // Row i of danger pairs with alerts[i], so the two arrays must keep the same order and
        // length.
        String[][] danger={{"payment","price","kitne","kitni","paisay","paisa","account number","bank","easypaisa","jazzcash","send money","transfer"},{"password","otp","code bhej","verification code","login"},{"location","kahan ho","milna","meet","address","ghar ao"},{"photo bhej","pic bhej","call karo","number do","whatsapp number"},{"naraz","shikayat","complaint","refund","legal","police"},{"project","order","website banani","kaam karwana","service chahiye"}};
        String[] alerts={"Paisay / payment ki baat hai","Password / OTP ki baat hai — kabhi na bhejein","Location / milne ki baat hai","Personal photo / call / number ki baat hai","Narazgi / shikayat hai","Project / order ki baat hai — aap khud baat karein"};
        // Matching is by plain substring and the first hit returns at once. For "bank otp", row 0
        // is scanned first, so the payment alert wins over the OTP one.
        for(int i=0;i<danger.length;i++) for(String w:danger[i]) if(l.contains(w)) { r.alert=alerts[i]; r.draft="Ek minute, main check karke batata hoon"; return r; }
        // Roman Urdu words in the message pick the Urdu reply, otherwise the English one; the short
        // ones count only as whole words, so "how" or "those" stay English
        boolean roman = l.matches("(?s).*(salam|alaikum|\\b(haal|kya|hai|ho|acha|theek|shukriya|allah|bhai|yar|nahi|kar|raha|rahi)\\b).*");
        // Branches are tried top to bottom and only the first match sets the draft. For "salam
        // bhai", "salam" picks this branch and the regex sets roman, so the Urdu greeting is
        // chosen.
        if(l.contains("salam")||l.contains("alaikum")||l.contains("hello")||l.matches("(?s).*\\bhi\\b.*")) r.draft= roman?"Walaikum assalam, main theek hoon, aap sunao kya haal hai":"Hello, I am good, how are you";
        else if(l.contains("haal")||l.contains("how are")) r.draft= roman?"Alhamdulillah theek hoon, aap ka kya haal hai":"I am doing well, how about you";
        else if(l.contains("shukriya")||l.contains("thank")) r.draft= roman?"Koi baat nahi, khushi hui madad karke":"You are welcome, happy to help";
        else if(l.contains("busy")||l.contains("masroof")) r.draft= roman?"Thora sa kaam hai, bas khatam karke baat karta hoon":"A little busy right now, will talk in a bit";
        else if(l.contains("kya kar")||l.contains("what are you doing")) r.draft= roman?"Bas kaam mein laga hoon, aap sunao":"Just working on something, what about you";
        else if(l.contains("allah hafiz")||l.contains("bye")) r.draft= roman?"Allah Hafiz, apna khayal rakhna":"Take care, talk soon";
        else if(l.equals("ok")||l.equals("acha")||l.equals("theek hai")||l.equals("hmm")) r.draft= roman?"Theek hai, phir baat hoti hai":"Alright, talk soon";
        else if(m.endsWith("?")) { r.alert="Sawal ka jawab context mein nahi hai"; r.draft= roman?"Ek minute, main check karke batata hoon":"One minute, let me check and tell you"; }
        else if(m.isEmpty()) { r.alert="Notification mein message text nahi mila (Snapchat aksar sirf naam dikhata hai)"; r.draft="Assalam o alaikum, kya haal hai"; }
        else r.draft = roman? "Acha, samajh gaya, aur sunao kya chal raha hai":"Got it, tell me more";
        return r;
    }
}
