// Stand-in for the User Messaging Platform SDK's form error, which cannot be had here.
package com.google.android.ump;

public class FormError {
}
