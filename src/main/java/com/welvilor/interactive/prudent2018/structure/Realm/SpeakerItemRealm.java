package com.welvilor.interactive.prudent2018.structure.Realm;

/**
 * One cached speaker of an event; searched by event_id and first_name. Same fields as
 * AttendeesItemRealm, kept apart from the attendees.
 */
public class SpeakerItemRealm extends AttendeesItemRealm {
}
