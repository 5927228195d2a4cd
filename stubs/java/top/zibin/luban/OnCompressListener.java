/*
 * Stand-in for Luban's OnCompressListener (top.zibin.luban), written for this project because the
 * library is not served by Maven Central. Receives the progress of one Luban compression on the
 * main thread.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
