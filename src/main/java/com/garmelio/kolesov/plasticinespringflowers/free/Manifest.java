/*
 * Exposes a single permission name as a string constant, nested under a permission class.
 */
package com.garmelio.kolesov.plasticinespringflowers.free;

public final class Manifest
{
public static final class permission
{
public static final java.lang.String C2D_MESSAGE="com.garmelio.kolesov.plasticinespringflowers.free.permission.C2D_MESSAGE";
}
}
