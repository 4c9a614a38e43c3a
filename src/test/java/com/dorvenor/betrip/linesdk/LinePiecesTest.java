/*
 * The LINE pieces - the token DTO built from a login result and the Uri helpers.
 */
package com.dorvenor.betrip.linesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.net.Uri;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineIdToken;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.linecorp.linesdk.r.a.a;
import com.linecorp.linesdk.s.f_2;

import java.util.Arrays;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinePiecesTest {
    @Test
    public void tokenDtoFromLoginResult() {
        // The access token is built with 3599999 and the expected object holds 3599, so the test
        // expects the expiry as 3599999 / 1000 truncated to whole units.
        LineCredential credential = new LineCredential(new LineAccessToken("tok", 3599999));
        assertEquals(new a("tok", 3599, "id"), a.Companion.a(new LineLoginResult(new LineIdToken("id"), credential)));
        // Without an ID token the expected object carries "" in that place rather than null.
        assertEquals(new a("tok", 3599, ""), a.Companion.a(new LineLoginResult(null, credential)));
        // Both a missing credential and a credential with no access token are expected to give
        // null.
        assertNull(a.Companion.a(new LineLoginResult(new LineIdToken("id"), null)));
        assertNull(a.Companion.a(new LineLoginResult(new LineIdToken("id"), new LineCredential(null))));
    }

    @Test
    public void uriHelpers() {
        // Keys are expected in argument order ("b" before "a"), and an odd number of arguments
        // must throw IllegalArgumentException.
        assertEquals(Arrays.asList("b", "a"), new ArrayList<>(f_2.d("b", "1", "a", "2").keySet()));
        assertThrows(IllegalArgumentException.class, () -> f_2.d("a", "1", "b"));
        // The space in "a b" is expected as %20, not "+".
        assertEquals("https://h.example/p?q=a%20b&r=1", f_2.c("https://h.example/p", f_2.d("q", "a b", "r", "1")).toString());
        // Each extra argument is expected as one more path segment after the base.
        assertEquals("https://h.example/v2/token", f_2.e(Uri.parse("https://h.example"), "v2", "token").toString());
    }
}
