package com.prilero.legend;

import android.app.Activity;
import org.junit.Test;

public class SmokeTest extends AppTest {
    @Test
    public void start() {
        Activity a = launch();
        System.out.println("SCREEN " + a.getClass() + " " + texts(a.getWindow().getDecorView()) + " toast=" + toast());
        Activity main = logIn(NAME, ID_CARD, MOBILE);
        settle(2000);
        System.out.println("MAIN " + texts(main.getWindow().getDecorView()) + " toast=" + toast());
    }
}
