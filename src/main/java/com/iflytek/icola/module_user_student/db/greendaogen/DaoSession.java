/*
 * Holds one DAO per entity for a single session over a shared database. The constructor copies
 * each DaoConfig from the map that DaoMaster built and gives every copy its own identity scope of
 * the requested type. It then builds the DAO on that copy and registers the DAO under its entity
 * class, so the base class's generic entity methods can find it. The clear method drops the cached
 * entities from every scope, and the getters hand out the DAOs built in the constructor.
 */
package com.iflytek.icola.module_user_student.db.greendaogen;

import com.iflytek.icola.module_user_student.db.entity.ChineseOnlineDictationHomeWork;
import com.iflytek.icola.module_user_student.db.entity.ChineseSpeechHomeWork;
import com.iflytek.icola.module_user_student.db.entity.ColorfulHomeWork;
import com.iflytek.icola.module_user_student.db.entity.EnglishClassPreviewHomeworkInfo;
import com.iflytek.icola.module_user_student.db.entity.EnglishIntensiveTrainingHomeWorkInfo;
import com.iflytek.icola.module_user_student.db.entity.ExportErrorQueDetailEntity;
import com.iflytek.icola.module_user_student.db.entity.MaterialInfoEntity;
import com.iflytek.icola.module_user_student.db.entity.RapidCalcCompetitionHomeWorkInfo;
import com.iflytek.icola.module_user_student.db.entity.RapidCalcHomework;
import com.iflytek.icola.module_user_student.db.entity.RapidCalcNewHomework;
import com.iflytek.icola.module_user_student.db.entity.SynchronousExerciseDoWorkSubmitInfo;
import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs. Each copy carries this session's identity scope,
     * so two sessions never share cached entities through them.
     */
    private final DaoConfig chineseOnlineDictationHomeWorkDaoConfig;
    private final DaoConfig chineseSpeechHomeWorkDaoConfig;
    private final DaoConfig colorfulHomeWorkDaoConfig;
    private final DaoConfig englishClassPreviewHomeworkInfoDaoConfig;
    private final DaoConfig englishIntensiveTrainingHomeWorkInfoDaoConfig;
    private final DaoConfig exportErrorQueDetailEntityDaoConfig;
    private final DaoConfig materialInfoEntityDaoConfig;
    private final DaoConfig rapidCalcCompetitionHomeWorkInfoDaoConfig;
    private final DaoConfig rapidCalcHomeworkDaoConfig;
    private final DaoConfig rapidCalcNewHomeworkDaoConfig;
    private final DaoConfig synchronousExerciseDoWorkSubmitInfoDaoConfig;
    private final DaoConfig userInfoStudentDaoConfig;

    /**
     * Built once in the constructor and reused for the life of the session. Each one works through
     * the matching config field above.
     */
    private final ChineseOnlineDictationHomeWorkDao chineseOnlineDictationHomeWorkDao;
    private final ChineseSpeechHomeWorkDao chineseSpeechHomeWorkDao;
    private final ColorfulHomeWorkDao colorfulHomeWorkDao;
    private final EnglishClassPreviewHomeworkInfoDao englishClassPreviewHomeworkInfoDao;
    private final EnglishIntensiveTrainingHomeWorkInfoDao englishIntensiveTrainingHomeWorkInfoDao;
    private final ExportErrorQueDetailEntityDao exportErrorQueDetailEntityDao;
    private final MaterialInfoEntityDao materialInfoEntityDao;
    private final RapidCalcCompetitionHomeWorkInfoDao rapidCalcCompetitionHomeWorkInfoDao;
    private final RapidCalcHomeworkDao rapidCalcHomeworkDao;
    private final RapidCalcNewHomeworkDao rapidCalcNewHomeworkDao;
    private final SynchronousExerciseDoWorkSubmitInfoDao synchronousExerciseDoWorkSubmitInfoDao;
    private final UserInfoStudentDao userInfoStudentDao;

    /**
     * daoConfigMap must hold an entry for every DAO class used below. If one is missing, get
     * returns null and the clone call throws NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to the base session, which the DAOs built below then reach through
        // this session.
        super(db);

        // The clone keeps the master's shared config untouched, so each session's identity scope
        // stays separate. initIdentityScope then creates a cache of the given type;
        // IdentityScopeType.None creates none.
        chineseOnlineDictationHomeWorkDaoConfig = daoConfigMap.get(ChineseOnlineDictationHomeWorkDao.class).clone();
        chineseOnlineDictationHomeWorkDaoConfig.initIdentityScope(type);

        chineseSpeechHomeWorkDaoConfig = daoConfigMap.get(ChineseSpeechHomeWorkDao.class).clone();
        chineseSpeechHomeWorkDaoConfig.initIdentityScope(type);

        colorfulHomeWorkDaoConfig = daoConfigMap.get(ColorfulHomeWorkDao.class).clone();
        colorfulHomeWorkDaoConfig.initIdentityScope(type);

        englishClassPreviewHomeworkInfoDaoConfig = daoConfigMap.get(EnglishClassPreviewHomeworkInfoDao.class).clone();
        englishClassPreviewHomeworkInfoDaoConfig.initIdentityScope(type);

        englishIntensiveTrainingHomeWorkInfoDaoConfig = daoConfigMap.get(EnglishIntensiveTrainingHomeWorkInfoDao.class).clone();
        englishIntensiveTrainingHomeWorkInfoDaoConfig.initIdentityScope(type);

        exportErrorQueDetailEntityDaoConfig = daoConfigMap.get(ExportErrorQueDetailEntityDao.class).clone();
        exportErrorQueDetailEntityDaoConfig.initIdentityScope(type);

        materialInfoEntityDaoConfig = daoConfigMap.get(MaterialInfoEntityDao.class).clone();
        materialInfoEntityDaoConfig.initIdentityScope(type);

        rapidCalcCompetitionHomeWorkInfoDaoConfig = daoConfigMap.get(RapidCalcCompetitionHomeWorkInfoDao.class).clone();
        rapidCalcCompetitionHomeWorkInfoDaoConfig.initIdentityScope(type);

        rapidCalcHomeworkDaoConfig = daoConfigMap.get(RapidCalcHomeworkDao.class).clone();
        rapidCalcHomeworkDaoConfig.initIdentityScope(type);

        rapidCalcNewHomeworkDaoConfig = daoConfigMap.get(RapidCalcNewHomeworkDao.class).clone();
        rapidCalcNewHomeworkDaoConfig.initIdentityScope(type);

        synchronousExerciseDoWorkSubmitInfoDaoConfig = daoConfigMap.get(SynchronousExerciseDoWorkSubmitInfoDao.class).clone();
        synchronousExerciseDoWorkSubmitInfoDaoConfig.initIdentityScope(type);

        userInfoStudentDaoConfig = daoConfigMap.get(UserInfoStudentDao.class).clone();
        userInfoStudentDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config is cloned and scoped, because each DAO takes
        // its config and this session at construction.
        chineseOnlineDictationHomeWorkDao = new ChineseOnlineDictationHomeWorkDao(chineseOnlineDictationHomeWorkDaoConfig, this);
        chineseSpeechHomeWorkDao = new ChineseSpeechHomeWorkDao(chineseSpeechHomeWorkDaoConfig, this);
        colorfulHomeWorkDao = new ColorfulHomeWorkDao(colorfulHomeWorkDaoConfig, this);
        englishClassPreviewHomeworkInfoDao = new EnglishClassPreviewHomeworkInfoDao(englishClassPreviewHomeworkInfoDaoConfig, this);
        englishIntensiveTrainingHomeWorkInfoDao = new EnglishIntensiveTrainingHomeWorkInfoDao(englishIntensiveTrainingHomeWorkInfoDaoConfig, this);
        exportErrorQueDetailEntityDao = new ExportErrorQueDetailEntityDao(exportErrorQueDetailEntityDaoConfig, this);
        materialInfoEntityDao = new MaterialInfoEntityDao(materialInfoEntityDaoConfig, this);
        rapidCalcCompetitionHomeWorkInfoDao = new RapidCalcCompetitionHomeWorkInfoDao(rapidCalcCompetitionHomeWorkInfoDaoConfig, this);
        rapidCalcHomeworkDao = new RapidCalcHomeworkDao(rapidCalcHomeworkDaoConfig, this);
        rapidCalcNewHomeworkDao = new RapidCalcNewHomeworkDao(rapidCalcNewHomeworkDaoConfig, this);
        synchronousExerciseDoWorkSubmitInfoDao = new SynchronousExerciseDoWorkSubmitInfoDao(synchronousExerciseDoWorkSubmitInfoDaoConfig, this);
        userInfoStudentDao = new UserInfoStudentDao(userInfoStudentDaoConfig, this);

        // Registration maps the entity class to its DAO. This lets the base session's generic
        // calls, such as insert on a ChineseOnlineDictationHomeWork object, pick the right DAO.
        registerDao(ChineseOnlineDictationHomeWork.class, chineseOnlineDictationHomeWorkDao);
        registerDao(ChineseSpeechHomeWork.class, chineseSpeechHomeWorkDao);
        registerDao(ColorfulHomeWork.class, colorfulHomeWorkDao);
        registerDao(EnglishClassPreviewHomeworkInfo.class, englishClassPreviewHomeworkInfoDao);
        registerDao(EnglishIntensiveTrainingHomeWorkInfo.class, englishIntensiveTrainingHomeWorkInfoDao);
        registerDao(ExportErrorQueDetailEntity.class, exportErrorQueDetailEntityDao);
        registerDao(MaterialInfoEntity.class, materialInfoEntityDao);
        registerDao(RapidCalcCompetitionHomeWorkInfo.class, rapidCalcCompetitionHomeWorkInfoDao);
        registerDao(RapidCalcHomework.class, rapidCalcHomeworkDao);
        registerDao(RapidCalcNewHomework.class, rapidCalcNewHomeworkDao);
        registerDao(SynchronousExerciseDoWorkSubmitInfo.class, synchronousExerciseDoWorkSubmitInfoDao);
        registerDao(UserInfoStudent.class, userInfoStudentDao);
    }
    
    /**
     * Empties every identity scope, so later loads read fresh rows from the database. Entity
     * objects that callers already hold stay as they are but are no longer cached.
     */
    public void clear() {
        chineseOnlineDictationHomeWorkDaoConfig.clearIdentityScope();
        chineseSpeechHomeWorkDaoConfig.clearIdentityScope();
        colorfulHomeWorkDaoConfig.clearIdentityScope();
        englishClassPreviewHomeworkInfoDaoConfig.clearIdentityScope();
        englishIntensiveTrainingHomeWorkInfoDaoConfig.clearIdentityScope();
        exportErrorQueDetailEntityDaoConfig.clearIdentityScope();
        materialInfoEntityDaoConfig.clearIdentityScope();
        rapidCalcCompetitionHomeWorkInfoDaoConfig.clearIdentityScope();
        rapidCalcHomeworkDaoConfig.clearIdentityScope();
        rapidCalcNewHomeworkDaoConfig.clearIdentityScope();
        synchronousExerciseDoWorkSubmitInfoDaoConfig.clearIdentityScope();
        userInfoStudentDaoConfig.clearIdentityScope();
    }

    public ChineseOnlineDictationHomeWorkDao getChineseOnlineDictationHomeWorkDao() {
        return chineseOnlineDictationHomeWorkDao;
    }

    public ChineseSpeechHomeWorkDao getChineseSpeechHomeWorkDao() {
        return chineseSpeechHomeWorkDao;
    }

    public ColorfulHomeWorkDao getColorfulHomeWorkDao() {
        return colorfulHomeWorkDao;
    }

    public EnglishClassPreviewHomeworkInfoDao getEnglishClassPreviewHomeworkInfoDao() {
        return englishClassPreviewHomeworkInfoDao;
    }

    public EnglishIntensiveTrainingHomeWorkInfoDao getEnglishIntensiveTrainingHomeWorkInfoDao() {
        return englishIntensiveTrainingHomeWorkInfoDao;
    }

    public ExportErrorQueDetailEntityDao getExportErrorQueDetailEntityDao() {
        return exportErrorQueDetailEntityDao;
    }

    public MaterialInfoEntityDao getMaterialInfoEntityDao() {
        return materialInfoEntityDao;
    }

    public RapidCalcCompetitionHomeWorkInfoDao getRapidCalcCompetitionHomeWorkInfoDao() {
        return rapidCalcCompetitionHomeWorkInfoDao;
    }

    public RapidCalcHomeworkDao getRapidCalcHomeworkDao() {
        return rapidCalcHomeworkDao;
    }

    public RapidCalcNewHomeworkDao getRapidCalcNewHomeworkDao() {
        return rapidCalcNewHomeworkDao;
    }

    public SynchronousExerciseDoWorkSubmitInfoDao getSynchronousExerciseDoWorkSubmitInfoDao() {
        return synchronousExerciseDoWorkSubmitInfoDao;
    }

    public UserInfoStudentDao getUserInfoStudentDao() {
        return userInfoStudentDao;
    }

}
