/*
 * Declares no members, so its layout equals InternationalLongStructure's layout.
 */
package com.caltarex.jstandard.jna.structures;

public class NewInternationalLongStructure extends InternationalLongStructure 
{
}
