/*
 * Calls TextValidater.validateRegisterPhone directly: it returns a message for an empty field or
 * mismatched passwords and null for a valid form.
 */
package cn.velsalin.dankal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextValidaterTest {

    @Test
    public void registerPhoneNeedsEveryFieldAndMatchingPasswords() {
        // Here the code is the empty field, and the message also names the code, unlike the
        // dialog's first toast.
        assertEquals("手机号、密码，再次输入密码、验证码不能为空", TextValidater.validateRegisterPhone("13800138000", "a", "a", ""));
        assertEquals("两次输入密码不一致，请重新输入", TextValidater.validateRegisterPhone("13800138000", "a", "b", "123456"));
        assertNull(TextValidater.validateRegisterPhone("13800138000", "a", "a", "123456"));
    }
}
