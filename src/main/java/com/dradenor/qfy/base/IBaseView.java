/*
 * Receives successful network result maps from BasePresenter's default callback.
 */
package com.dradenor.qfy.base;

import java.util.Map;

/**
 * 为Activity和Fragment提供基础Contracts
 */

public interface IBaseView {

    void networkInteractionSuccess(Map<String, Object> resultStringMap);
}
