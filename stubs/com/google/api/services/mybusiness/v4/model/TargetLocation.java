/*
 * Stand-in for the Google My Business API v4 model class TargetLocation (com.google.api.services.mybusiness.v4.model),
 * which no registry serves: the present model files only name the type.
 */
package com.google.api.services.mybusiness.v4.model;

/**
 * No fields or accessors, so parsed keys land only in the GenericJson map, unlike the generated
 * class with its typed getters and setters.
 */
public final class TargetLocation extends com.google.api.client.json.GenericJson {
}
