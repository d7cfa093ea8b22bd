// Stand-in for the consent SDK's form error (obfuscated name e), which cannot be had here.
package c.b.a.d;

public class e {
}
