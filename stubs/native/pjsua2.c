/*
 * Stand-in for the native pjsip library libpjsua2 that System.loadLibrary("pjsua2") loads.
 * It is empty: the SIP stack's Java side is the stand-in in stubs/pjsua2 (package org.pjsip.pjsua2),
 * which runs registration and call states locally and needs no native code.
 */
