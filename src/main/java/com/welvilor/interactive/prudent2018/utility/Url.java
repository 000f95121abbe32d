/*
 * Builds every server endpoint as a string constant in one pass when the class is first loaded,
 * and nothing recomputes them afterwards.
 */
package com.welvilor.interactive.prudent2018.utility;

/**
 * Addresses of the event server calls. The base comes from the system property
 * event.server.url (loopback by default); each call is POST BASE_URL + its name.
 */
public class Url {

    /**
     * Read once at class initialisation, so event.server.url must be set before any code touches
     * Url, and a later change is not seen. The value should not end in a slash, because /api/ is
     * appended as is, and a base ending in / yields //api/.
     */
    public static final String BASE_URL = System.getProperty("event.server.url", "http://localhost:8080") + "/api/";

    public static final String LOGIN = BASE_URL + "login";
    public static final String FORGOT_PASSWORD = BASE_URL + "forgot_password";
    public static final String LOGOUT = BASE_URL + "logout";
    public static final String GET_EVENTS = BASE_URL + "get_events";
    public static final String GET_EVENT = BASE_URL + "get_event";
    public static final String GET_AGENDA = BASE_URL + "get_agenda";
    public static final String GET_GOOD_TO_KNOW = BASE_URL + "get_good_to_know";
    public static final String GET_POLL = BASE_URL + "get_poll";
    public static final String SAVE_POLL = BASE_URL + "save_poll";
    public static final String GET_PROFILE_QUESTION = BASE_URL + "get_profile_question";
    public static final String SEND_PROFILE_QUESTION = BASE_URL + "send_profile_question";
    public static final String GET_DOCUMENT_TYPE = BASE_URL + "get_document_type";
    public static final String UPLOAD_DOCUMENT = BASE_URL + "upload_document";
    public static final String GET_DOCUMENTS = BASE_URL + "get_documents";
    public static final String GET_SPEAKERS = BASE_URL + "get_speakers";
    public static final String GET_ATTENDEES = BASE_URL + "get_attendees";
    public static final String GET_ABOUT = BASE_URL + "get_about";
    public static final String GET_FAQ = BASE_URL + "get_faq";
    public static final String GET_RESERVATIONS = BASE_URL + "get_reservations";
    public static final String GET_VIDEOS = BASE_URL + "get_videos";
    public static final String GET_GALLERY = BASE_URL + "get_gallery";
    public static final String GET_NOTIFICATIONS = BASE_URL + "get_notifications";
    public static final String GET_FEEDS = BASE_URL + "get_feeds";
    public static final String SEND_ENQUIRY = BASE_URL + "send_enquiry";
    public static final String EDIT_PROFILE = BASE_URL + "edit_profile";
    public static final String GET_CHAT_USERS = BASE_URL + "get_chat_users";
    public static final String GET_CHAT_MESSAGES = BASE_URL + "get_chat_messages";
    public static final String SEND_CHAT_MESSAGE = BASE_URL + "send_chat_message";
}
