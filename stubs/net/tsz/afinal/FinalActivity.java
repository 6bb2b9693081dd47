package net.tsz.afinal;

import android.app.Activity;

import net.tsz.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;

/** Stand-in for afinal's FinalActivity: setContentView fills each @ViewInject field from findViewById. */
public class FinalActivity extends Activity {
    /**
     * Only this overload injects views in this stub, while afinal's FinalActivity also injects
     * after the setContentView overloads that take a View.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        for (Class<?> c = getClass(); c != FinalActivity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject != null) {
                    try {
                        field.setAccessible(true);
                        field.set(this, findViewById(inject.id()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
