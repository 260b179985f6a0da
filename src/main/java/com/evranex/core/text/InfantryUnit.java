package com.evranex.core.text;

/**
 * Infantry base class.
 */
public abstract class InfantryUnit extends Unit
{
}
