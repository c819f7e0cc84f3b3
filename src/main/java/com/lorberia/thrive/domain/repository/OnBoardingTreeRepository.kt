package com.lorberia.thrive.domain.repository

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.models.forest.Tree

/**
 * The tree the user grows during onboarding (one tree, kept on the device).
 */
interface OnBoardingTreeRepository {

    fun create(entity: Tree?): Result<Tree>

    fun get(): Result<List<Tree>>

    fun getById(id: Int?): Result<Tree>

    fun update(entity: Tree?): Result<Tree>
}
