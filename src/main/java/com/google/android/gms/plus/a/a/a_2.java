/*
 * Interface declaring seven no-argument accessors: five return String, one b_2, one c_2.
 */
package com.google.android.gms.plus.a.a;

public interface a_2 {

    String e();

    String f();

    String g();

    String h();

    b_2 i();

    c_2 j();

    String k();
}
