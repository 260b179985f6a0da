package com.evranex.core.text;

/**
 * Cavalry base class.
 */
public abstract class CavalryUnit extends Unit
{
}
