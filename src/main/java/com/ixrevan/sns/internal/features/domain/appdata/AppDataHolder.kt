package com.ixrevan.sns.internal.features.domain.appdata

import com.ixrevan.sns.internal.features.data.model.common.ConfigModel

/** The config the applicant data form was built with. */
class AppDataHolder(val config: ConfigModel?)
