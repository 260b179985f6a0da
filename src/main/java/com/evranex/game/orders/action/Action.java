package com.evranex.game.orders.action;

/**
 * Base class of queued actions.
 */
public abstract class Action
{
}
