package model;

/**
 * The details of an event the legacy event callbacks hand on; they read nothing of them.
 */
public class EventDetails {
}
