/*
 * Empty final class that declares no constants or other members.
 */
package com.belvebex.cleanrecycling;

public final class Constants {
}
