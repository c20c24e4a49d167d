package com.elsavia.tjapp.usercenter;

/**
 * Data source of the user centre's view model. The screen's content is the embedded user fragment,
 * which loads its own data, so the repository holds nothing yet.
 */
public class UserCenterRepository {
}
