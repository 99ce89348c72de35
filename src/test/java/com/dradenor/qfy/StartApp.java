package com.dradenor.qfy;

import androidx.viewpager.widget.ViewPager;

import com.dradenor.qfy.feature.login.PasswordLoginView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): runs the app from LaunchActivity against the stand-in server on a
 * first install - protocol, guide, password sign-in with a seeded account, the main screen and
 * its five tabs - printing each screen reached and saving it to target/screens/NN-name.png (or the
 * folder of the qfy.screens property).
 * Not part of the test suite (its name matches no test pattern); run it with
 * {@code mvn -o test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {
    @Rule
    public AppRule app = new AppRule();
    private int shot;

    @Test
    public void start() throws Exception {
        app.launch();
        show("protocol");
        app.click("同意");
        app.waitFor(() -> app.page() instanceof GuideView);
        show("guide");
        ((ViewPager) app.top().findViewById(R.id.vp)).setCurrentItem(3, false);
        app.waitFor(() -> app.shows("立即体验"));
        show("guide-last");
        app.click("立即体验");
        app.waitFor(() -> app.page() instanceof PasswordLoginView);
        app.type(R.id.et_account, AppRule.ACCOUNT);
        app.type(R.id.et_password, AppRule.PASSWORD);
        show("password-login");
        app.click(R.id.tv_login);
        app.waitFor(() -> app.page() instanceof MainView);
        // Screenshots are taken only after the server has gone quiet, so the screen holds its
        // answers.
        app.settle();
        show("main");
        // The notice may or may not appear; it is cancelled so the tabs beneath can be tapped.
        if (app.shows("一次性授权提示")) {
            app.click("取消");
            app.settle();
        }
        for (String tab : new String[]{"消息", "日程", "工作", "通讯录", "我的"}) {
            app.click(tab);
            app.settle();
            show("tab-" + tab);
        }
    }

    private void show(String name) throws Exception {
        // qfy.screens wins; otherwise target/screens under basedir, or under the working folder
        // when basedir is not set.
        File dir = new File(System.getProperty("qfy.screens", System.getProperty("basedir", ".") + "/target/screens"));
        // Numbered in order, for example "03-guide-last.png".
        File png = new File(dir, String.format("%02d-%s.png", ++shot, name));
        app.screenshot(png);
        System.out.println("SCREEN " + shot + " " + app.screen() + " -> " + png);
    }
}
