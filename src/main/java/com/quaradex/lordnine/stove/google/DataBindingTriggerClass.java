/*
 * An empty class; it declares no fields, methods or behavior.
 */
package com.quaradex.lordnine.stove.google;

public class DataBindingTriggerClass {
}
