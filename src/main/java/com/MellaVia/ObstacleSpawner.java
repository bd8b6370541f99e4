/*
 * Schedules what falls down the four pipes, with one update call per frame. Ordinary stages drop a
 * random pair each spawn interval plus occasional capsules, while every fifth stage drops whole
 * rows chosen from patternTable instead. When a round's spawn quota is reached, waitingClear
 * blocks further spawns until no pooled ball is active. Then update advances the game's stage,
 * tightens the intervals, raises speeds and starts the next round. Every object enters through
 * ballPool.spawn at a pipe's x position, and reset restores the opening values and leaves the
 * spawner paused, so setPaused(false) is needed to resume.
 */
package com.MellaVia;

import android.graphics.Bitmap;

public class ObstacleSpawner {

	private Bitmap bmpCapsule;
	private Bitmap bmpBlack;
	private Bitmap bmpNuclear;
	private Bitmap bmpGold;
	private Bitmap[] scaledBitmaps;
	private GameView game;
	private BallPool ballPool;
	private int tick = 0;
	private int spawnInterval;
	private float speed;
	private float speedAlt;
	private int spawned = 0;
    private int roundSpawns = 0;
	private boolean paused;
	/**
	 * Set false by spawnPair and true by spawnCapsule; spawnRowBalls and spawnRowGold pass on
	 * whatever value it last held, while black and nuclear rows pass false.
	 */
	private boolean trail;
	/**
	 * The four speed values are multiplied once by game.getSfactory() in the constructor, and
	 * speed and speedAlt are then rebuilt from them at each round end.
	 */
	private float baseSpeed = 2.0f;
	private float fastSpeed = 12.0f;
	private float speedStep = 2.0f;
	private float speedStepLate = 1.3f;
	/**
	 * True from the moment a round's quota is spawned until update sees every ball idle and starts
	 * the next round; both spawn paths refuse to spawn while it is set.
	 */
	private boolean waitingClear = false;
	private int capsuleTimer;
	private int capsuleInterval;

	public ObstacleSpawner(GameView game, BallPool ballPool, Bitmap bmpBall, Bitmap bmpCapsule, Bitmap bmpBlack, Bitmap bmpNuclear, Bitmap bmpGold) {
        this.capsuleTimer = 0;
        this.capsuleInterval = 270;
		this.game = game;
		this.ballPool = ballPool;
		this.bmpCapsule = bmpCapsule;
		this.bmpBlack = bmpBlack;
		this.bmpNuclear = bmpNuclear;
		this.bmpGold = bmpGold;
		this.spawnInterval = 60;
		this.baseSpeed *= game.getSfactory();
		this.speed = baseSpeed;
		this.fastSpeed *= game.getSfactory();
		this.speedAlt = fastSpeed;
		this.speedStep *= game.getSfactory();
		this.speedStepLate *= game.getSfactory();

        // Six copies of the ball bitmap shrink by 10 percent each, so index 0 is full size and
        // index 5 is half size; the chosen index is also passed to ballPool.spawn.
        this.scaledBitmaps = new Bitmap[6];
        int scale = 0;
        for (int i = 0; i < scaledBitmaps.length; i++) {
            scaledBitmaps[i] = Bitmap.createScaledBitmap(bmpBall, (int) (bmpBall.getWidth() * (1.0f - scale * 0.1f)),
                    (int) (bmpBall.getHeight() * (1.0f - scale * 0.1f)), true);
            scale++;
        }

	}

	public int getRoundSpawns() {
		return roundSpawns;
	}

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

	public void update() {
        if (paused)
            return;

        // Round end. The stage read before nextLevel is the one just finished, so with an interval
        // of 60, finishing stage 3 makes it 57, and it never goes below 36 ticks.
        if (waitingClear && !hasActiveBall()) {
			spawnInterval -= game.getStage();
			if (spawnInterval < 36)
				spawnInterval = 36;

            // capsuleInterval is replaced with a random 200 to 299 after each capsule, so this cut
            // only shortens the wait already running.
            capsuleInterval -= game.getStage();
            if (capsuleInterval < 150)
                capsuleInterval = 150;

            game.nextLevel();
			game.getPoolBall().resetShotCount();
            game.getmarcador().resetHitCount();
			// Speeds are read after nextLevel, so they use the new stage. Stages 5 to 14 add one
			// speedStep per stage past 5, so stage 7 gives baseSpeed plus two steps. From 15 the
			// smaller speedStepLate is used, and below 5 the speeds stay as they are.
			if (game.getStage() > 4 && game.getStage() < 15) {
				speed = baseSpeed + ((game.getStage() - 5) * speedStep);
				speedAlt = fastSpeed + ((game.getStage() - 5) * speedStep);
			}
            if (game.getStage() >= 15) {
                speed = baseSpeed + ((game.getStage() - 5) * speedStepLate);
                speedAlt = fastSpeed + ((game.getStage() - 5) * speedStepLate);
            }
            // A wave stage raises roundsToLevel by 4 up to 16, so wave stages 5, 10 and 15 need 8,
            // 12 and 16 spawns, that is two, three and four rows. Other stages need 10 pairs,
            // matching the check in tickSpawn.
            if (game.getStage() % 5 == 0) {
                game.shufflePointerHeights();
                if( roundsToLevel < 16)
                    roundsToLevel += 4;
                if( levelOffset < 0)
                    levelOffset += 5;
                game.setRoundstochangelevel(roundsToLevel);
            }
            else {
                game.randomizePointerHeights();
                game.setRoundstochangelevel(10);
            }
            // Starting at -30 adds a pause: the increment below makes it -29, and the first spawn
            // of the new round comes when tick passes spawnInterval, 90 updates later for an
            // interval of 60.
            tick = -30;
            waitingClear = false;
            roundSpawns = 0;
        }

        // The stage test comes after any round change above, so a newly entered stage uses its own
        // spawn path from this call on.
        tick++;
		if (game.getStage() % 5 == 0) {
			spawnWave();
		} else {
			tickSpawn();
		}
	}

	/**
	 * Each pair counts as one spawn even when only one ball appears, and the tenth pair of a round
	 * closes it. Resetting tick to 0 spaces pairs spawnInterval + 1 ticks apart.
	 */
	private void tickSpawn() {
        if (tick > spawnInterval && !waitingClear) {
            tick = 0;
            spawnPair();
            spawned++;
            roundSpawns++;
            if (roundSpawns % 10 == 0) {
                waitingClear = true;
            }
        }

        // The capsule timer keeps counting while the round waits to clear; only the spawn itself
        // is held back.
        capsuleTimer++;
        // Capsules appear only in the middle third of a spawn interval, so they never
        // coincide with a pair. With an interval of 60, that is ticks 21 to 39. The next wait is
        // then a random 200 to 299 ticks.
        if (capsuleTimer > capsuleInterval && !waitingClear && tick > spawnInterval / 3 && tick < spawnInterval * 2 / 3) {
            capsuleTimer = 0;
            capsuleInterval = (int)(Math.random() * 100.) + 200;
            spawnCapsule();
        }
	}


    private int roundsToLevel = 4;
    private int levelOffset = -35;
    /**
     * Waves reset tick to -30, so rows come every spawnInterval + 31 ticks. patternIndex is raised
     * before use, so the first wave reads entry 1, and after entry 40 it jumps back to 29 and
     * loops over the last twelve entries. It is not cleared at round end, so each wave stage
     * continues the table where the last one stopped.
     */
    private void spawnWave() {
            if (tick > spawnInterval && !waitingClear) {
                tick = -30;
                patternIndex++;
                if (patternIndex > 40) patternIndex = 29;
                spawnPattern(patternIndex);
                spawned += 4;
                roundSpawns += 4;
                if (roundSpawns >= roundsToLevel) {
                    waitingClear = true;
                }
            }
	}

	/**
	 * Scans the whole pool, and a single ball that is not idle is enough to keep the round open.
	 */
	private boolean hasActiveBall() {
		for (int i = ballPool.getBalls().size() - 1; i >= 0; i--) {
			if (!ballPool.getBalls().get(i).isIdle())
				return true;
		}
		return false;
	}

	/**
	 * The first ball goes to a random pipe with a random size and an offset of -3 to 3. From stage
	 * 2 a second pipe is drawn, and if it matches the first, no second ball spawns, which happens
	 * about one time in four.
	 */
	private void spawnPair() {
		trail = false;
		int pipe_id = (int) (Math.random() * 4);
		float offset = ((int) (Math.random() * 7) - 3);
        int scale = (int)(Math.random() * scaledBitmaps.length);
		// Pipe x is (pipe + 1) * 0.24 * width - 0.1 * width, less half the bitmap width so the
		// bitmap is centred; with a width of 1000 the centres are 140, 380, 620 and 860.
		ballPool.spawn(
                (int) (((pipe_id + 1) * game.getWidth() * 1.2) / 5 - (scaledBitmaps[scale].getWidth() / 2) - game.getWidth() * 0.1),
                0, scaledBitmaps[scale], speed, offset, pipe_id, trail, scale, 0, false, false);
		if (game.getStage() > 1) {
			int pipe2 = (int) (Math.random() * 4);
			if (pipe2 != pipe_id) {
				// bmpBlack has a 1-in-3 chance from stage 3, rising to 1 in 2 on stage 6.
				boolean bigChance = ((int) (Math.random() * 3) == 0 && game.getStage() > 2 && game.getStage() != 6) ||
                        ((int) (Math.random() * 2) == 0 && game.getStage() == 6);
				float offset2 = ((int) (Math.random() * 7) - 3);
                int scale2 = (int)(Math.random() * scaledBitmaps.length);
				if (bigChance ) {
					// Type codes passed after the size index are 0 for a scaled ball, 1 black, 2
					// nuclear, 3 capsule and 4 gold. Black, gold and the second scaled ball start
					// at y minus two bitmap heights, nuclear at minus half a height, and the first
					// ball at zero.
					ballPool.spawn(
                            (int) (((pipe2 + 1) * game.getWidth() * 1.2) / 5 - (bmpBlack.getWidth() / 2) - game.getWidth() * 0.1),
                            -bmpBlack.getHeight() * 2, bmpBlack, speed, offset2, pipe2, trail, 1, 1, false, false);
				} else {
                    // On stage 6 bigChance is forced true here, so stage 6 never reaches the gold
                    // or scaled branches.
                    bigChance |= ((game.getStage() > 3 && ((int) (Math.random() * 2) == 0)) || game.getStage() == 6);
					if (bigChance ) {
						// Nuclear balls get offset 0 and pass true for the flag that the other
						// kinds set to false.
						ballPool.spawn(
                                (int) (((pipe2 + 1) * game.getWidth() * 1.2) / 5 - (bmpNuclear.getWidth() / 2) - game.getWidth() * 0.1),
                                -bmpNuclear.getHeight() / 2, bmpNuclear, speed, 0, pipe2, trail, 1, 2, true, false);
					} else {
						// From stage 7 the fallback is the gold ball at speedAlt; earlier stages
						// get a random scaled ball.
						if (game.getStage() > 6 ) {
							ballPool.spawn(
                                    (int) (((pipe2 + 1) * game.getWidth() * 1.2) / 5 - (bmpGold.getWidth() / 2) - game.getWidth() * 0.1),
                                    -bmpGold.getHeight() * 2, bmpGold, speedAlt, offset2, pipe2, trail, 1, 4, false, true);
						} else {
							ballPool.spawn(
                                    (int) (((pipe2 + 1) * game.getWidth() * 1.2) / 5 - (scaledBitmaps[scale2].getWidth() / 2) - game.getWidth() * 0.1),
                                    -scaledBitmaps[scale2].getHeight() * 2, scaledBitmaps[scale2], speed, offset2, pipe2, trail, scale2, 0, false, false);
						}
					}
				}
			}
		}
	}

    // Row type spawned by each wave of every fifth stage, see spawnPattern
    private int[] patternTable = {0,0,0,0,
                                  1,0,0,1,
                                  2,0,1,2,
                                  3,1,2,1,
                                  3,1,2,2,
                                  3,1,3,3,
                                  2,3,2,3,
                                  2,3,3,3,
                                  2,2,3,3,
                                  3,1,3,3,
                                  3};
    private int patternIndex = 0;
	/**
	 * Table values: 0 is four scaled balls, 1 is a black row, 2 is a nuclear row and 3 is a gold row
	 * at speedAlt.
	 */
	private void spawnPattern(int pattern) {
        switch (patternTable[pattern]) {
		case 0:
			spawnRowBalls();
			break;
		case 1:
			spawnRowBlack();
			break;
		case 2:
			spawnRowNuclear();
			break;
		case 3:
			spawnRowGold();
			break;
		default:
			break;
		}
	}
	
	/**
	 * All four balls share one random size and one offset, so the row is uniform.
	 */
	private void spawnRowBalls() {
		float offset = ((int) (Math.random() * 7) - 3);
        int scale = (int)(Math.random() * scaledBitmaps.length);
		ballPool.spawn(
                (int) ((1 * game.getWidth() * 1.2) / 5 - (scaledBitmaps[scale].getWidth() / 2) - game.getWidth() * 0.1),
                0, scaledBitmaps[scale], speed, offset, 0, trail, scale, 0, false, false);
		ballPool.spawn(
                (int) ((2 * game.getWidth() * 1.2) / 5 - (scaledBitmaps[scale].getWidth() / 2) - game.getWidth() * 0.1),
                0, scaledBitmaps[scale], speed, offset, 1, trail, scale, 0, false, false);
		ballPool.spawn(
                (int) ((3 * game.getWidth() * 1.2) / 5 - (scaledBitmaps[scale].getWidth() / 2) - game.getWidth() * 0.1),
                0, scaledBitmaps[scale], speed, offset, 2, trail, scale, 0, false, false);
		ballPool.spawn(
                (int) ((4 * game.getWidth() * 1.2) / 5 - (scaledBitmaps[scale].getWidth() / 2) - game.getWidth() * 0.1),
                0, scaledBitmaps[scale], speed, offset, 3, trail, scale, 0, false, false);
	}

	private void spawnRowNuclear() {
		ballPool.spawn(
                (int) ((1 * game.getWidth() * 1.2) / 5 - (bmpNuclear.getWidth() / 2) - game.getWidth() * 0.1),
                -bmpNuclear.getHeight() / 2, bmpNuclear, speed, 0, 0, false, 1, 2, true, false);
		ballPool.spawn(
                (int) ((2 * game.getWidth() * 1.2) / 5 - (bmpNuclear.getWidth() / 2) - game.getWidth() * 0.1),
                -bmpNuclear.getHeight() / 2, bmpNuclear, speed, 0, 1, false, 1, 2, true, false);
		ballPool.spawn(
                (int) ((3 * game.getWidth() * 1.2) / 5 - (bmpNuclear.getWidth() / 2) - game.getWidth() * 0.1),
                -bmpNuclear.getHeight() / 2, bmpNuclear, speed, 0, 2, false, 1, 2, true, false);
		ballPool.spawn(
                (int) ((4 * game.getWidth() * 1.2) / 5 - (bmpNuclear.getWidth() / 2) - game.getWidth() * 0.1),
                -bmpNuclear.getHeight() / 2, bmpNuclear, speed, 0, 3, false, 1, 2, true, false);
	}

	private void spawnRowBlack() {
		float offset = ((int) (Math.random() * 7) - 3);
		ballPool.spawn(
                (int) ((1 * game.getWidth() * 1.2) / 5 - (bmpBlack.getWidth() / 2) - game.getWidth() * 0.1),
                -bmpBlack.getHeight() * 2, bmpBlack, speed, offset, 0, false, 1, 1, false, false);
		ballPool.spawn(
                (int) ((2 * game.getWidth() * 1.2) / 5 - (bmpBlack.getWidth() / 2) - game.getWidth() * 0.1),
                -bmpBlack.getHeight() * 2, bmpBlack, speed, offset, 1, false, 1, 1, false, false);
		ballPool.spawn(
                (int) ((3 * game.getWidth() * 1.2) / 5 - (bmpBlack.getWidth() / 2) - game.getWidth() * 0.1),
                -bmpBlack.getHeight() * 2, bmpBlack, speed, offset, 2, false, 1, 1, false, false);
		ballPool.spawn(
                (int) ((4 * game.getWidth() * 1.2) / 5 - (bmpBlack.getWidth() / 2) - game.getWidth() * 0.1),
                -bmpBlack.getHeight() * 2, bmpBlack, speed, offset, 3, false, 1, 1, false, false);
	}

	private void spawnRowGold() {
		float offset = ((int) (Math.random() * 7) - 3);
		ballPool.spawn(
                (int) ((1 * game.getWidth() * 1.2) / 5 - (bmpGold.getWidth() / 2) - game.getWidth() * 0.1),
                -bmpGold.getHeight() * 2, bmpGold, speedAlt, offset, 0, trail, 1, 4, false, true);
		ballPool.spawn(
                (int) ((2 * game.getWidth() * 1.2) / 5 - (bmpGold.getWidth() / 2) - game.getWidth() * 0.1),
                -bmpGold.getHeight() * 2, bmpGold, speedAlt, offset, 1, trail, 1, 4, false, true);
		ballPool.spawn(
                (int) ((3 * game.getWidth() * 1.2) / 5 - (bmpGold.getWidth() / 2) - game.getWidth() * 0.1),
                -bmpGold.getHeight() * 2, bmpGold, speedAlt, offset, 2, trail, 1, 4, false, true);
		ballPool.spawn(
                (int) ((4 * game.getWidth() * 1.2) / 5 - (bmpGold.getWidth() / 2) - game.getWidth() * 0.1),
                -bmpGold.getHeight() * 2, bmpGold, speedAlt, offset, 3, trail, 1, 4, false, true);
	}

    /**
     * Picks a random pipe, then tries up to three following pipes (3 wraps to 0) to find one with
     * no active ball.
     */
    private void spawnCapsule() {
        trail = true;
        int pipe_id = (int) (Math.random() * 4);
        boolean occupied = false;
        // A pipe counts as occupied when any non-idle ball reports that pipe.
        for (int i = ballPool.getBalls().size() - 1; i >= 0; i--) {
            if (ballPool.getBalls().get(i).getPipe() == pipe_id &&
                    !ballPool.getBalls().get(i).isIdle()) {
                occupied = true;
                break;
            }
        }
        if (occupied) {
            pipe_id++;
            if (pipe_id > 3)
                pipe_id = 0;
            occupied = false;
            for (int i = ballPool.getBalls().size() - 1; i >= 0; i--) {
                if (ballPool.getBalls().get(i).getPipe() == pipe_id &&
                        !ballPool.getBalls().get(i).isIdle()) {
                    occupied = true;
                    break;
                }
            }
        }
        if (occupied) {
            pipe_id++;
            if (pipe_id > 3)
                pipe_id = 0;
            occupied = false;
            for (int i = ballPool.getBalls().size() - 1; i >= 0; i--) {
                if (ballPool.getBalls().get(i).getPipe() == pipe_id &&
                        !ballPool.getBalls().get(i).isIdle()) {
                    occupied = true;
                    break;
                }
            }
        }
        if (occupied) {
            pipe_id++;
            if (pipe_id > 3)
                pipe_id = 0;
            occupied = false;
            for (int i = ballPool.getBalls().size() - 1; i >= 0; i--) {
                if (ballPool.getBalls().get(i).getPipe() == pipe_id &&
                        !ballPool.getBalls().get(i).isIdle()) {
                    occupied = true;
                    break;
                }
            }
        }
        if (!occupied) {
            ballPool.spawn((int) (((pipe_id + 1) * game.getWidth() * 1.2) / 5 - bmpCapsule.getWidth() / 2
            - game.getWidth() * 0.1), 0, bmpCapsule, speed, 0, pipe_id, trail, 5, 3, false, false);
        }
        else {
            // All four pipes are occupied, so no capsule spawns. Setting the timer to half the
            // interval makes the next try come after the other half, so an interval of 250 means
            // 125 more ticks, still limited to the middle-third window.
            capsuleTimer = capsuleInterval / 2;
        }
    }

	/**
	 * Idles every pooled ball and restores the opening intervals, speeds, quota and wave table
	 * position, then stays paused until setPaused(false).
	 */
	public void reset() {
		this.game.getPoolBall().resetShotCount();
		this.spawned = 0;
		this.roundSpawns = 0;
		this.spawnInterval = 60;
		this.capsuleInterval = 270;
		this.tick = 0;
		this.paused = true;
        roundsToLevel = 4;
        levelOffset = -35;
		waitingClear = false;
		for (int i = ballPool.getBalls().size() - 1; i >= 0; i--) {
			ballPool.getBalls().get(i).setIdle(true);
		}
		speed = baseSpeed;
		speedAlt = fastSpeed;
        patternIndex = 0;
	}
}
