package com.cylemex.data.common.vo;

import java.io.Serializable;

/**
 * This is the base interface for all Value Object used by this DataGenerator
 * framework.
 */
public interface IBaseVO extends Serializable {
}
