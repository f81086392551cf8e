/*
 * Thread whose run only sends empty message 0 to MainUI.handler, which processes it on its own
 * looper.
 */
package com.lemon.pbox;

class MessageThread extends Thread {

    final MainUI mainUI;

    MessageThread(MainUI mainui) {
        mainUI = mainui;
    }

    @Override
    public void run() {
        mainUI.handler.sendEmptyMessage(0);
    }
}
