/*
 * Drives the account screens end to end against SHOP. registered goes from the launcher screen
 * through login, register and verify, reading each verify code straight from ShopServer. The tests
 * then log in, resend the code, reset or change the password, and check the failure messages, all
 * through the same screens.
 */
package com.norderen.a855market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountTest extends ShopTest {

    /** Registers and verifies an account through the screens, leaving the login screen open. */
    static actLogin registered(String phone, String password) {
        click(startApp(), R.id.btnAccount);
        actLogin login = opened(actLogin.class);
        click(login, R.id.btnRegister);
        actRegister register = opened(actRegister.class);
        type(register, R.id.tbxFullname, "Dara Sok");
        type(register, R.id.tbxPhone, phone);
        type(register, R.id.tbxPassword, password);
        type(register, R.id.tbxPassword2, password);
        // The register click must return while its request is still held back; only then is the
        // server's answer applied and shown in a message box.
        clickWhileTasksWait(register, R.id.btnRegister);
        assertEquals("Successfully registered.", message());

        actVerifyAccount verify = opened(actVerifyAccount.class);
        // The code comes straight from ShopServer, which keeps the last six-digit code it issued
        // for this phone.
        type(verify, R.id.tbxCode, SHOP.verifyCode(phone));
        clickWhileTasksWait(verify, R.id.btnVerify);
        assertEquals("Successfully verified.", message());
        return login;
    }

    static void logIn(actLogin login, String phone, String password) {
        type(login, R.id.tbxPhone, phone);
        type(login, R.id.tbxPassword, password);
        clickWhileTasksWait(login, R.id.btnLogin);
    }

    @Test
    public void registerVerifyAndLogIn() {
        // Every test uses its own phone number. SHOP is shared by all tests of the run and keeps
        // its accounts, so reusing 5550201 in another test would fail as already registered.
        actLogin login = registered("5550201", "secret1");
        logIn(login, "5550201", "secret1");

        SessionManager session = new SessionManager(app());
        assertTrue(session.isLoggedIn());
        String token = session.UserInfo().get(SessionManager.TOKEN);
        // ShopServer answers a refused login with "error", so a token that is neither empty nor
        // that text shows the login was accepted.
        assertFalse(token.isEmpty() || token.equals("error"));
        assertTrue(login.isFinishing());
        startedActivity(actMain.class);
    }

    @Test
    public void sendTheCodeAgain() {
        actLogin login = registered("5550202", "secret2");
        click(login, R.id.btnShowVerify);
        actVerifyAccount verify = opened(actVerifyAccount.class);
        type(verify, R.id.tbxPhone, "5550202");
        clickWhileTasksWait(verify, R.id.btnSendCode);
        assertEquals("Successfully sent the verify code.", message());
        // Verifying in registered cleared the code, because ShopServer's codes are single-use, so
        // a non-null code here can only come from the resend.
        assertNotNull(SHOP.verifyCode("5550202"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheNewCode() {
        actLogin login = registered("5550203", "old-pass");
        click(login, R.id.btnForgetPassword);
        actForgetPassword forget = opened(actForgetPassword.class);
        type(forget, R.id.tbxPhone, "5550203");
        clickWhileTasksWait(forget, R.id.btnResetPassword);

        actResetPassword reset = opened(actResetPassword.class);
        // This is the code issued by the forget-password request; the first code was used up by
        // the verification.
        type(reset, R.id.tbxCode, SHOP.verifyCode("5550203"));
        type(reset, R.id.tbxPassword, "new-pass");
        type(reset, R.id.tbxPassword2, "new-pass");
        clickWhileTasksWait(reset, R.id.btnReset);
        assertEquals("Successfully reset.", message());

        logIn(login, "5550203", "new-pass");
        assertTrue(new SessionManager(app()).isLoggedIn());
    }

    @Test
    public void changePassword() {
        actLogin login = registered("5550204", "first");
        Intent intent = new Intent(app(), actChangePassword.class).putExtra("phone", "5550204");
        actChangePassword change = Robolectric.buildActivity(actChangePassword.class, intent).setup().get();
        type(change, R.id.tbxCurrentPassword, "first");
        type(change, R.id.tbxPassword, "second");
        type(change, R.id.tbxPassword2, "second");
        clickWhileTasksWait(change, R.id.btnReset);
        assertEquals("Successfully changed password.", message());
        assertTrue(change.isFinishing());

        logIn(login, "5550204", "second");
        assertTrue(new SessionManager(app()).isLoggedIn());
    }

    @Test
    public void screensCheckBeforeSendingAndShowFailures() {
        actLogin login = registered("5550205", "right");
        // The two messages come from different checks: an empty phone number first, then a
        // password the server refuses.
        logIn(login, "", "right");
        assertEquals("Please enter phone number", message());
        logIn(login, "5550205", "wrong");
        assertEquals("Invalid phone number or password", message());
        assertFalse(new SessionManager(app()).isLoggedIn());

        click(login, R.id.btnRegister);
        actRegister register = opened(actRegister.class);
        type(register, R.id.tbxPassword, "a");
        type(register, R.id.tbxPassword2, "b");
        click(register, R.id.btnRegister);
        // Mismatched passwords "a" and "b" give the confirm message while the phone box is still
        // empty.
        assertEquals("Confirm password is incorrect", message());

        type(register, R.id.tbxPhone, "5550205");
        type(register, R.id.tbxPassword2, "a");
        click(register, R.id.btnRegister);
        // With matching passwords the request reaches ShopServer, and the screen puts "Failed to
        // register. " before the server's already-registered text for 5550205.
        assertEquals("Failed to register. Phone number 5550205 is already registered.", message());

        click(login, R.id.btnShowVerify);
        actVerifyAccount verify = opened(actVerifyAccount.class);
        click(verify, R.id.btnVerify);
        assertEquals("Enter phone number", message());
        type(verify, R.id.tbxPhone, "5550205");
        // "000000x" has seven characters and a letter, so it can never equal one of ShopServer's
        // six-digit codes.
        type(verify, R.id.tbxCode, "000000x");
        click(verify, R.id.btnVerify);
        assertEquals("Failed to verify.Wrong verify code.", message());

        // Built without extras, the reset screen has no phone number: it shows the message at once
        // and hides its button.
        actResetPassword reset = Robolectric.buildActivity(actResetPassword.class).setup().get();
        assertEquals("Invalid phone number", message());
        assertEquals(View.INVISIBLE, reset.findViewById(R.id.btnReset).getVisibility());
    }
}
