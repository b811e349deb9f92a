// Stand-in for the QQ Connect SDK's UiError: a failed QQ sign-in.
package com.tencent.tauth;

public class UiError {
}
