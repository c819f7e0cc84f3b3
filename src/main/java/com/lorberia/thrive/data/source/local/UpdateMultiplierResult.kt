/*
 * Runs UpdateMultiplierAction inside a Realm write transaction and reports success once the write
 * block returns.
 */
package com.lorberia.thrive.data.source.local

import com.lorberia.thrive.data.Result

suspend fun UserProgressLocalDataSource.updateMultiplierResult(
	uid: String,
	offset: Int,
	multiplier: Float
): Result.Success<Unit> {
	return realm
		.write {
			UpdateMultiplierAction(uid, offset, multiplier).invoke(this)
		}.let {
			Result.success(Unit)
		}
}
