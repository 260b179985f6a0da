package com.evranex.game.orders.action;

/**
 * Waiting action.
 */
public final class WaitAction extends Action
{

}
