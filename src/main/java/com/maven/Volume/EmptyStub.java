/*
 * Declares a public final class with no fields or methods and only the default constructor.
 */
package com.maven.Volume;

public final class EmptyStub {
}
