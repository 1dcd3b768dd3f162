/*
 * Implements MainActivityComponent with no fields and no modules. The private Builder takes no
 * settings, so a component is obtained simply through builder() followed by build().
 */
package com.miterix.face2gene.di.component;

import com.miterix.face2gene.activities.MainActivity;

public final class DaggerMainActivityComponent implements MainActivityComponent {
  private DaggerMainActivityComponent(Builder builder) {
  }

  /**
   * Builder.build then creates the component.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(MainActivity mainActivity) {}

  public static final class Builder {
    private Builder() {}

    public MainActivityComponent build() {
      return new DaggerMainActivityComponent(this);
    }
  }
}
