/*
 * Holds the list found under data; each entry is a title and a message, which Notifications joins
 * into one line.
 */
package com.privivan.rkapp.ModelClasses;

import java.util.List;

/**
 * The notifications page of one user.
 */
public class NotificationResponse {
    private List<Notification> data;

    public List<Notification> getData() {
        return data;
    }

    public static class Notification {
        private String title;
        private String message;

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }
    }
}
