package com.ng.mangazone.base;

/**
 * Base of the objects that describe what a custom view shows.
 */
public abstract class Descriptor {
}
