/*
 * Drives the account screens through Robolectric: the onboarding pager on both entry screens,
 * creating an account, signing in, moving between sign-in and sign-up, and logging out from the
 * home screen. Each test opens screens with start(), fills fields with type() and presses views
 * with click() or press(). It then checks the last toast, what read() finds under a database path,
 * and the screen next() reports as started, or null when none. Tests that need an existing account
 * call signUp() and then sign out through FirebaseAuth before opening an entry screen, because the
 * sign-in screen forwards a signed-in user to the home screen.
 */
package org.renrerix.galunja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.renrerix.galunja.Screens.click;
import static org.renrerix.galunja.Screens.next;
import static org.renrerix.galunja.Screens.press;
import static org.renrerix.galunja.Screens.read;
import static org.renrerix.galunja.Screens.signUp;
import static org.renrerix.galunja.Screens.start;
import static org.renrerix.galunja.Screens.text;
import static org.renrerix.galunja.Screens.toast;
import static org.renrerix.galunja.Screens.type;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Jobs 1, 2, 3 and 5: onboarding, sign-up, sign-in and log-out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Toast that every form shows when a field is empty or holds only spaces.
     */
    private static final String EMPTY = "Silahkan masukkan data dengan benar !";

    @Before
    public void setUp() {
        Screens.host();
    }

    @Test
    public void bothEntryScreensShowFiveOnboardingPagesWithDots() {
        // Runs the same checks on both entry screens. The sign-in layout names its pager viewPager
        // and the sign-up layout names it viewPager2, while both use tabLayout2 for the dots.
        for (Activity screen : new Activity[] {start(LoginActivity.class), start(RegisterActivity.class)}) {
            ViewPager pager = screen.findViewById(screen instanceof LoginActivity ? R.id.viewPager : R.id.viewPager2);
            TabLayout dots = screen.findViewById(R.id.tabLayout2);
            // Five tabs stand for five pages, and a lookup through the pager finds the first
            // page's views, whose title is galunja.
            assertEquals(5, dots.getTabCount());
            assertEquals("galunja", ((TextView) pager.findViewById(R.id.title_boarding)).getText().toString());
            assertNotNull(((ImageView) pager.findViewById(R.id.img_boarding)).getDrawable());

            // Jumping to the last page, index 4, must move the dot selection with it; idle() lets
            // the pager settle before the check.
            pager.setCurrentItem(4);
            Screens.idle();
            assertEquals(4, dots.getSelectedTabPosition());
            // The pager keeps neighbouring pages as children, not only the current one, so the
            // loop only requires that some child shows the last page's title.
            boolean shown = false;
            for (int i = 0; i < pager.getChildCount(); i++) {
                TextView title = pager.getChildAt(i).findViewById(R.id.title_boarding);
                shown |= title.getText().toString().equals("Kalkulasi Harga");
            }
            assertTrue(shown);
        }
    }

    @Test
    public void registerWritesTheProfileAndOpensLogin() {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.edt_signup_email, "baru@galunja.test");
        type(register, R.id.edt_signup_password, "rahasia");
        click(register, R.id.btnSignUp);

        // A new account gets a profile under data_user with nama set to galunja and the other
        // three fields empty. The sign-up screen finishes after it starts sign-in.
        assertEquals("Registrasi berhasil di lakukan", toast());
        assertEquals(Map.of("nama", "galunja", "umur", "", "alamat", "", "gambar", ""), read("data_user").getValue());
        assertTrue(next() instanceof LoginActivity);
        assertTrue(register.isFinishing());
    }

    @Test
    public void registerRefusesATakenEmailAndAnEmptyOrBlankField() {
        // signUp() makes an account whose email the home header shows. The email is read back and
        // the session closed so that the same email can be offered to sign-up again.
        String taken = text(signUp(), R.id.tv_gmail);
        FirebaseAuth.getInstance().signOut();
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.edt_signup_email, taken);
        type(register, R.id.edt_signup_password, "lain123");
        click(register, R.id.btnSignUp);
        assertEquals("Gagal melakukan registrasi", toast());
        // A failed sign-up must not leave the screen.
        assertNull(next());

        type(register, R.id.edt_signup_email, "kosong@galunja.test");
        type(register, R.id.edt_signup_password, "");
        click(register, R.id.btnSignUp);
        assertEquals(EMPTY, toast());
        // Signing in with the empty password must not succeed, which shows that no account was
        // made for this email.
        assertFalse(FirebaseAuth.getInstance().signInWithEmailAndPassword("kosong@galunja.test", "").isSuccessful());
        assertNull(next());

        // Fields holding only spaces count as empty.
        type(register, R.id.edt_signup_email, "   ");
        type(register, R.id.edt_signup_password, "   ");
        click(register, R.id.btnSignUp);
        assertEquals(EMPTY, toast());
        assertNull(next());
    }

    @Test
    public void signInOpensMain() {
        // Relies on the account from signUp() having the password rahasia.
        String email = text(signUp(), R.id.tv_gmail);
        FirebaseAuth.getInstance().signOut();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edt_signIn, email);
        type(login, R.id.edt_passw, "rahasia");
        click(login, R.id.btn_signIn);

        assertEquals("Login Berhasil", toast());
        assertTrue(next() instanceof MainActivity);
        assertTrue(login.isFinishing());
    }

    @Test
    public void signInRefusesAWrongPasswordAndAnEmptyField() {
        String email = text(signUp(), R.id.tv_gmail);
        FirebaseAuth.getInstance().signOut();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edt_signIn, email);
        // A wrong password shows Login Gagal and leaves nobody signed in.
        type(login, R.id.edt_passw, "salah");
        click(login, R.id.btn_signIn);
        assertEquals("Login Gagal", toast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // An empty field is refused before any sign-in attempt, and the screen stays open.
        type(login, R.id.edt_passw, "");
        click(login, R.id.btn_signIn);
        assertEquals(EMPTY, toast());
        assertNull(next());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aSignedInUserIsForwardedToMain() {
        // signUp() leaves the user signed in, so merely opening sign-in forwards to the home
        // screen and finishes.
        signUp();
        LoginActivity login = start(LoginActivity.class);
        assertTrue(next() instanceof MainActivity);
        assertTrue(login.isFinishing());
    }

    @Test
    public void linksLeadBetweenSignInAndSignUp() {
        // press() is given a string resource and click() a view id.
        press(start(LoginActivity.class), R.string.ke_daftar);
        assertTrue(next() instanceof RegisterActivity);
        click(start(RegisterActivity.class), R.id.txt_signIn);
        assertTrue(next() instanceof LoginActivity);
    }

    @Test
    public void logoutSignsOutAndLoginStays() {
        MainActivity main = signUp();
        // Logging out clears the Firebase user, closes the home screen and opens sign-in exactly
        // once. The null afterwards shows that sign-in, with nobody signed in, forwards nowhere.
        click(main, R.id.tv_logout);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(main.isFinishing());
        assertTrue(next() instanceof LoginActivity);
        assertNull(next());
    }
}
