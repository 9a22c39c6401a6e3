package com.quaromex.snapreply.core;

public final class R {
    public static final class drawable { public static final int ars_logo = 0x7f010000; }
    public static final class mipmap { public static final int ic_launcher = 0x7f020000; }
}
