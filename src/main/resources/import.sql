insert into CISS.CISS_USER (CISS_USER_ID, USER_NAME) values (1, 'PCMM_AIUser');
