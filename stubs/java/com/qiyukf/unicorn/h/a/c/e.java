/*
 * Stand-in for the QiYu SDK's (obfuscated) evaluation settings of a session: i() re-evaluation
 * allowed, c() page kind (2 = the app's own page), k() entries, e() title, d() type, f()/g()
 * "resolved" question shown / required.
 */
package com.qiyukf.unicorn.h.a.c;

import java.util.ArrayList;
import java.util.List;

public class e {
    public boolean reEvaluate;
    public int pageKind;
    public final List<String> entries = new ArrayList<>();
    public String title = "";
    public int type;
    public boolean resolvedEnabled;
    public boolean resolvedRequired;

    public boolean i() { return reEvaluate; }

    public int c() { return pageKind; }

    public List<String> k() { return entries; }

    public String e() { return title; }

    public int d() { return type; }

    public boolean f() { return resolvedEnabled; }

    public boolean g() { return resolvedRequired; }
}
